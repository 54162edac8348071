/*
 * Mutable record for one operate-log row. Callers fill it with setters before passing it to
 * insertOperateLog, and readers use the getters. Every field starts at 0 or an empty string, so a
 * getter returns that value for any field never set. In this code base, type 4 marks a
 * virus-database update, 5 a virus-file delete and 7 a trust change, and result 1 or 0 records the
 * outcome.
 */
package com.dortarex.AntiVirus.AntiVirus;

public final class OperateLogEntry {
	/**
	 * recordId has a setter but no getter in this class.
	 */
	private int      recordId       = 0;
	/**
	 * Callers store a preformatted string in the "yyyy-MM-dd H:mm" pattern, not a timestamp value.
	 */
	private String   time           = "";
	private int      type           = 0;
	private int      virusCount     = 0;
	private int      count          = 0;
	/**
	 * For type-5 entries this holds the virus name instead of a file path.
	 */
	private String   path           = "";
	private String   name           = "";
	private int      result         = 0;
	private int      state          = 0;
	private String   description    = "";
	private int      level          = 0;
	private String   source         = "";
	
	/**
	 * Package-private constructor, so only code in this package can create entries.
	 */
	OperateLogEntry() {};
	
	public final String getTime() {
		return time;
	}

	public final void setRecordId(int recordIdArg) {
		recordId = recordIdArg;
	}

	public final void setTime(String timeArg) {
		time = timeArg;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int typeArg) {
		type = typeArg;
	}

	public final void setPath(String pathArg) {
		path = pathArg;
	}

	public final int getVirusCount() {
		return virusCount;
	}

	public final void setName(String nameArg) {
		name = nameArg;
	}

	public final void setVirusCount(int virusCountArg) {
		virusCount = virusCountArg;
	}

	public final int getCount() {
		return count;
	}
	
	public final void setDescription(String descriptionArg) {
		description = descriptionArg;
	}

	public final void setCount(int countArg) {
		count = countArg;
	}

	public final String getPath() {
		return path;
	}

	public final void setSource(String sourceArg) {
		source = sourceArg;
	}

	public final void setResult(int resultArg) {
		result = resultArg;
	}

	public final String getName() {
		return name;
	}

	public final void setState(int stateArg) {
		state = stateArg;
	}

	public final int getResult() {
		return result;
	}
	
	public final void setLevel(int levelArg){
		level = levelArg;
	}
	
	public final int getState() {
		return state;
	}

	public final String getDescription() {
		return description;
	}

	public final int getLevel() {
		return level;
	}

	public final String getSource() {
		return source;
	}
}
