package com.fennolor.create60nwBLE;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作类
 */
public class FileHelper {
	/**
	 * 创建目录
	 * @param dir 目标目录绝对路径
	 */
	public static File createDir(String dir) {
		// Returns null both when the directory already exists and when mkdir fails. mkdir creates
		// one level only, so the parent must already exist.
		File dirFile = null;
		if (dir != null && !dir.equals("")) { //目录路径合法
			dirFile = new File(dir);
			if (dirFile.exists()) { //目录已经存在
				dirFile = null;
			} else if (!dirFile.mkdir()) { //创建目录失败
				dirFile = null;
			}
		}
		return dirFile;
	}
	/**
	 * 创建文件
	 * @param path 文件绝对路径, 例如 mnt/sdcard/hello.txt
	 */
	public static File createFile(String path) {
		// Returns null for an empty path, an existing file or an IOException, so an existing file
		// is never returned or truncated.
		File file = null;
		if (path != null && !path.equals("")) { //文件路径合法
			file = new File(path);
			if (file.exists()) { //文件已经存在
				file = null;
			} else {
				try {
					file.createNewFile(); //创建文件
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			}
		}
		return file;
	}
	/**
	 * 创建文件
	 * @param dirPath 父目录绝对路径, 例如 mnt/sdcard
	 * @param fileName 文件名, 例如 hello.txt
	 */
	public static File createFile(String dirPath, String fileName) {
		File file = null;
		if (dirPath != null && !dirPath.equals("") &&
				fileName != null && !fileName.equals("")) { //都合法
			file = new File(dirPath, fileName);
			if (file.exists()) { //文件已经存在
				file = null;
			} else {
				try {
					file.createNewFile(); //创建文件
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			}
		}
		return file;
	}

	/**
	 *删除文件
	 * @param path 文件绝对路径, 例如 mnt/sdcard/hello.txt
	 */
	public static boolean delFile(String path) {
		boolean delOK = false;
		if (path != null && !path.equals("")) { //文件路径合法
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				delOK = file.delete(); //删除文件
			}
		}
		return delOK;
	}
	/**
	 * 删除文件
	 * @param file 要删除的文件
	 */
	public static boolean delFile(File file) {
		boolean delOK = false;
		if (file != null && file.exists()) {
			delOK = file.delete(); //删除文件
		}
		return delOK;
	}
	
	/**
	 * 删除目录
	 * 注: 路径合法时直接返回true, 即使目录没删掉
	 * @param dir 目录绝对路径
	 */
	public static boolean delDir(String dir) {
		// Deletes files and subdirectories recursively, but never removes dir itself. Recursion
		// depth follows the tree depth.
		boolean delOK = false;
		File dirFile = null;
		if (dir != null && !dir.equals("")) { //目录路径合法
			delOK = true;
			dirFile = new File(dir);
			if (dirFile.exists() && dirFile.isDirectory()) { //目标是一个目录
				File[] files = dirFile.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						if (file.isFile()) { //文件
							delFile(file);
						} else if (file.isDirectory()) { //目录
							delDir(file.getPath());
						}
					}
				}
			}
		}
		return delOK;
	}
	
	/**
	 * 改文件名
	 * @param srcFile 原文件名, 绝对路径, 例如 mnt/sdcard/hello.txt
	 * @param dstFile 新文件名, 绝对路径, 例如 mnt/sdcard/hello_bak.txt
	 */
	public static boolean changeFileName(String srcFile, String dstFile) {
		// Never overwrites: fails when dstFile already exists or srcFile is missing.
		boolean changeOK = false;
		File src = null;
		File dst = null;
		if (srcFile != null && !srcFile.equals("") &&
				dstFile != null && !dstFile.equals("")) { //传入的参数合法
			src = new File(srcFile);
			if (src.exists()) { //原文件存在
				dst = new File(dstFile);
				if (!dst.exists()) { //新文件名对应的文件不存在
					changeOK = src.renameTo(dst);
				}
			}
		}
		return changeOK;
	}
}
