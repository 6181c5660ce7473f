/*
 * Describes one classification node with an int ID, a name, a short initial-letter code, a parent
 * ID and an icon URL. Each instance stores only its parent's ID, not a reference, and the class
 * does no lookups itself. Unlike Address and Commodity, it does not implement Serializable.
 */
package com.renmeren.hao.entity;

/*===========================
*	   Filename:  Classification.java
*	
*	Description:  POPO类
===========================*/
public class Classification {
	
	private int mId=0;									//地区ID
	private String mName=null; 							//地区名称
	private String mSubName=null;	                     	//即[p-z`h`f]作为地区的英汉拼音的缩写，取地名第一个汉字的声母代表，并根据地名第一个汉字的拼音和声调顺序排列     
	/**
	 * IDs are plain ints defaulting to 0, so a parent ID that was never set cannot be told apart
	 * from one explicitly set to 0.
	 */
	private int mParentId=0;                 			//父地区ID
	private String mIconUrl=null;						//图片链接
	
	/**获取分类图片*/ 
	public String getIconUrl()
	{
		// The icon URL starts as null, so callers loading the image must handle a node that never
		// had setIconUrl called.
		return mIconUrl;
	}
	/**设置分类图片*/ 
	public void setIconUrl(String iconUrl)
	{
		mIconUrl=iconUrl;
	}
	/**设置地区ID*/ 
	public void setId(int id)
	{
		mId=id;
	}
	/**获取地区ID*/ 
	public int getId()
	{
		return mId;
	}
	/**设置地区名称*/ 
	public void setName (String name)
	{
		mName=name;
	}
	/**获取地区名称*/ 
	public String getName ()
	{
		return mName;
	}
	/**设置地区名称英文缩写*/ 
	public void setSubName (String name)
	{
		mSubName=name;
	}
	/**获取地区名称英文缩写*/ 
	public String getSubName ()
	{
		return mSubName;
	}
    /**设置父地区ID*/ 
	public void setParentId (int id)
	{
		mParentId=id;
	}
	/**获取父地区ID*/ 
	public int getParentId ()
	{
		return mParentId;
	}
	
}
