/*
 * Replaces the base facade's default annotation mapper with an XmlORMapper read from a
 * subclass-named config file, so every delegator and SQL builder the base class creates maps
 * classes through that XML.
 */
package com.huawei.softclient.common.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.softclient.common.database.XmlORMapper;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用XML配置的ORM映射器的数据库外观。<BR>
 *
 */
public abstract class XmlSQLiteDBFacade extends SqliteDatabaseFacade {

	public XmlSQLiteDBFacade(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) throws XmlPullParserException {
		super(context, name, factory, version);

		// getXmlConfigFileName runs inside the constructor, before subclass fields are
		// initialized, so its result must not depend on subclass instance state.
		setOrMapper(new XmlORMapper(context, getXmlConfigFileName()));
	}

	/**
	 * 获取ORM描述的XML配置文件名称
	 * 
	 * @return XML配置文件名称
	 */
	protected abstract String getXmlConfigFileName();
}
