/*
 * Walks a directory tree recursively and gathers each regular file into one Vector as a
 * ScannedItem holding its absolute path, its size and a not-deleted mark. Recursive calls share
 * that Vector, and it outlives each call, so results accumulate until clear is called.
 */
package com.dortarex.AntiVirus.AntiVirus;

import java.io.File;
import java.util.Vector;

/**
 * 类FileCollector递归收集目录中的文件。
 */
public final class FileCollector {
	
	/*
	 * 收集到的文件
	 */
	private Vector files = null;
	
	/**
	 * 创建一个新的FileCollector。
	 */
	FileCollector(){
		files = new Vector();
	}
	
	/**
	 * 递归获取指定目录中的文件，新文件插入到列表开头。
	 * @param dir 目录字符串
	 * @return 收集到的文件列表
	 */
	public final Vector listFiles(String dir){
		try{
			File d=new File(dir);
			File[] list = d.listFiles();
			// A directory that cannot be listed yields null, and the list collected so far is
			// returned unchanged.
			if (list == null) return files;
			int len = list.length;
			for(int i = 0;i<len;i++) {
				if (!list[i].isDirectory()) {
					String name = list[i].getAbsolutePath();
					long size = list[i].length();
					ScannedItem item = new ScannedItem();
					item.setPath(name);
					item.markNotDeleted();
					item.setSize(size);
					// Inserting at index 0 reverses discovery order: files a then b in one
					// directory end up as [b, a].
					files.insertElementAt(item, 0);
				} else {
					String path = list[i].getAbsolutePath();
					// The recursive result is not used because it is the same shared Vector.
					listFiles(path);
				}
			}
			return files;
		}
		catch(Exception e) {
			e.printStackTrace();
			// On any exception the partial list is returned instead of the error propagating.
			return files;
		}
	}
	
	/**
	 * 清除所有文件。
	 */
	public final void clear(){
		files.removeAllElements();
	}
	
	/**
	 * 数文件总数。
	 * @return int
	 */
	public final int count() {
		return files.size();
	}
}
