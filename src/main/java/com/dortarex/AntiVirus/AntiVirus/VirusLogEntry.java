/*
 * Plain holder for one virus-log row, covering an infected file or a flagged app. Type 1 or 2
 * marks an app; the row id ties it to its database record; deleteFlag records whether the item has
 * been removed. All fields start as 0 or empty strings rather than null.
 */
package com.dortarex.AntiVirus.AntiVirus;

public final class VirusLogEntry
{

	private int rowId = 0;

	/*  file info  */
	private String fileName = "";  //file name
	private String filePath = "";  //file path
	/**
	 * Only ever set; no getter reads it.
	 */
	private long   timestamp = 0;
	private String virusName = "";  //virus name
	
	/*
	 * application info  
	 * */
	private String appLabel = "";
	private String packageName = "";

	private int deleteFlag = 0; //deleted = 1; not delted = 0;
	private int type = 0;  // type=1 or type=2: apps; other values: files

	private int extraCount = 0;
	private String extraInfo = "";
 

	VirusLogEntry()
	{
		rowId = 0;
		fileName = "";
		filePath = ""; 
		timestamp = 0;
		appLabel = "";
		deleteFlag = 0;
		virusName = "";
		type = 0;
		packageName = "";
		extraCount = 0;
		extraInfo = "";
	}
	
	public int getRowId()
	{
		return rowId;
	}

	public void setRowId( int value )
	{
		this.rowId = value;
	}
	
	public void setTimestamp( long time )
	{
		this.timestamp = time;
	}
	
	public void setFileName(String value)
	{
		this.fileName = value;
	}
	
	public String getFileName()
	{
		return (this.fileName);
	}
	
	
	public void setFilePath(String value)
	{
		this.filePath = value;
	}
	
	public String getFilePath()
	{
		return (this.filePath);
	}
	
	public String getAppLabel()
	{
		return this.appLabel;
	}

	public void setDeleteFlag( int value )
	{
		this.deleteFlag = value;
	}
	
	public int getDeleteFlag()
	{
		return this.deleteFlag;
	}

	
	public String getVirusName()
	{
		return this.virusName;
	}

	public void setType(int value)
	{
		this.type = value;
	}
	
	public int getType()
	{
		return this.type;
	}

	
	public void setVirusName(String value)
	{
		this.virusName = value;
	}
	
	public void setAppLabel(String value)
	{
		this.appLabel = value;
	}
	
	public void setPackageName( String value )
	{
		this.packageName = value;
	}
	

	public String getPackageName()
	{
		return this.packageName;
	}
	
}
