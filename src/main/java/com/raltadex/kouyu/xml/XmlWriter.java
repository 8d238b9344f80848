package com.raltadex.kouyu.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * XmlWriter<br>
 * 把XMLizeObject序列化到XMl文档文件里<br>
 *
 */
public class XmlWriter extends XmlBase
{
	/**
	 * 将一个XMLizeObject序列化到XML文档文件<br>
	 * @param szFileSaved 序列化保存路径
	 * @param objectSaved 序列化对象
	 * @return 保存是否成功
	 */
	public static boolean Save(String szFileSaved, XMLizeObject objectSaved)
	{
		return Save(new File(szFileSaved), objectSaved);
	}
	
	/**
	 * 将一个XMLizeObject序列化到XML文档文件<br>
	 * @param fileSaved 序列化保存文件
	 * @param objectSaved 序列化对象
	 * @return 保存是否成功
	 */
	public static boolean Save(File fileSaved, XMLizeObject objectSaved)
	{
		boolean bRet = false;
		try
		{
			// Parent directories are created only when the target file does not exist yet. An
			// existing file is written in place.
			if (!fileSaved.exists())
			{
				File parentDirectory = fileSaved.getAbsoluteFile().getParentFile();
				parentDirectory.mkdirs();
				fileSaved.createNewFile();
			}
			// FileOutputStream truncates any existing content, so every save replaces the whole
			// document.
			FileOutputStream fos=new FileOutputStream(fileSaved);
			objectSaved.XMLize(new TSOutputStream(fos));
			fos.close();
			bRet = true;
		}
		catch (FileNotFoundException e)
		{}
		catch (IOException e)
		{}
		// This is false on any IOException, including when the directory or file could not be
		// created. Callers get no cause.
		return bRet;
	}

	/**
	 * 将一串字符保存到本地XML文档文件<br>
	 * @param szXmlPath 序列化保存路径
	 * @param szXml 字符串保存的内容
	 * @return 保存是否成功
	 */
	public static boolean Save(String szXmlPath, String szXml)
	{
		return Save(new File(szXmlPath), szXml);
	}
	
	/**
	 * 将一串字符保存到本地XML文档文件<br>
	 * @param fileXml 序列化保存文件
	 * @param szXml 字符串保存的内容
	 * @return 保存是否成功
	 */
	public static boolean Save(File fileXml, String szXml)
	{
		boolean bRet = false;
		try
		{
			// This is the same check as the object overload: parent directories are created only
			// for a file that does not exist yet.
			if (!fileXml.exists())
			{
				File parentDirectory = fileXml.getAbsoluteFile().getParentFile();
				parentDirectory.mkdirs();
				fileXml.createNewFile();
			}
			FileOutputStream fos=new FileOutputStream(fileXml);
			// The bytes come from XmlBase.GetBytes, so that helper decides the encoding, not this
			// method.
			fos.write(GetBytes(szXml));
			fos.close();
			bRet = true;
		
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e){}
		return bRet;
	}

}
