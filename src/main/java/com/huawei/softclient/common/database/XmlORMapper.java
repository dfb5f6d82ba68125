/*
 * Reads object-relational mappings from an XML file in the Android assets and serves them by
 * class. The constructor parses the whole file at once into allInfos, keyed by bean class, and
 * generateColumnMap then only looks entries up. Parsing walks pull-parser events. A tables element
 * clears earlier results, and a table element starts a new ORMapInfo that becomes current. The
 * primary, column and one-to-any elements fill that current entry and throw XmlDefineException if
 * no table came before them. Read, parse and class-loading failures surface as XmlDefineException.
 */
package com.huawei.softclient.common.database;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 从android assets中的xml配置文件读取对象关系映射
 * 
 */
public class XmlORMapper implements IORMapper
{
    /**
     * Log tag, used only when closing the asset stream fails.
     */
    private static final String TAG = "=========XmlORMapper==========";

    /**
     * Written only while the constructor parses the file, and read afterwards by
     * generateColumnMap.
     */
    private Map<Class<?>, ORMapInfo> allInfos = new HashMap<Class<?>, ORMapInfo>();

    private Context context;

    private String configFileName;

    /**
     * Parsing happens inside the constructor, so a missing or malformed asset fails the
     * construction itself with XmlDefineException. configFileName is a path relative to the assets
     * root.
     */
    public XmlORMapper(Context context, String configFileName) throws XmlPullParserException
    {
        this.context = context;
        this.configFileName = configFileName;
        initORMapInfo();
    }

    @Override
    public ORMapInfo[] generateAllTableColumnMap(Class<?> clazz)
    {
        // This mapper only answers the class-only lookup below; this variant always throws.
        throw new UnsupportedOperationException("");
    }

    @Override
    public ORMapInfo generateColumnMap(Class<?> clazz)
    {
        // Returns null for a class that has no table element in the file.
        return allInfos.get(clazz);
    }

    @Override
    public ORMapInfo generateColumnMap(Class<?> clazz, String tableNameSuffix)
    {
        throw new UnsupportedOperationException("");
    }

    private void initORMapInfo() throws XmlPullParserException
    {
        InputStream is = null;
        try
        {
            if (false)
            {
                throw (XmlPullParserException) null;
            }
            is = context.getAssets().open(configFileName);
            // The parser reads from this stream during the call, so the stream must stay open
            // until it returns.
            parseXmlPull(is);
        }
        catch (IOException ioe)
        {
            // All three checked failures become the unchecked XmlDefineException, with the
            // original exception kept as the cause.
            throw new XmlDefineException(ioe);
        }
        catch (XmlPullParserException ppe)
        {
            throw new XmlDefineException(ppe);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new XmlDefineException(cnfe);
        }
        finally
        {
            // A failure to close is only logged, so it cannot replace an exception already thrown
            // from the try block.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ioe)
                {
                    Log.e(TAG, ioe.getMessage(), ioe);
                }
            }
        }
    }

    /**
     * 解析xml
     */
    private void parseXmlPull(InputStream in) throws IOException, ClassNotFoundException, XmlPullParserException
    {
        // Android's pull parser; with UTF-8 given explicitly, the file is read as UTF-8 whatever
        // its prolog says.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        // Not reset at end tags, so any primary, column or one-to-any element attaches to the most
        // recently opened table.
        ORMapInfo currInfo = null;
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
            case XmlPullParser.START_TAG:
                String name = parser.getName();
                // A second tables element drops every table parsed before it.
                if (name.equals(ORMapperXSD.ELEMENT_TABLES))
                {
                    allInfos.clear();
                }
                else if (name.equals(ORMapperXSD.ELEMENT_TABLE))
                {
                    currInfo = new ORMapInfo();
                    // A class attribute naming an unknown class raises ClassNotFoundException,
                    // which the caller turns into XmlDefineException.
                    Class<?> claz = Class.forName(parser.getAttributeValue(null, ORMapperXSD.TABLE_ATTR_CLASS));
                    String tableName = parser.getAttributeValue(null, ORMapperXSD.TABLE_ATTR_NAME);
                    // For example, class="com.example.User" with no name attribute gives the table
                    // name "User".
                    if (StringUtils.isEmpty(tableName)) tableName = claz.getSimpleName();
                    // A later table element for the same class replaces the earlier entry.
                    allInfos.put(claz, currInfo);
                    currInfo.setClazz(claz);
                    currInfo.setTableName(tableName);
                }
                else if (name.equals(ORMapperXSD.ELEMENT_PRIMARY))
                {
                    if (currInfo == null)
                    {
                        throw new XmlDefineException("xml config file is defined error.");
                    }
                    String field = parser.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_FIELD);
                    String columnName = parser.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_COLUMNNAME);
                    // For example, field="id" with no columnName gives column "id".
                    if (StringUtils.isEmpty(columnName)) columnName = field;
                    // Boolean.valueOf gives true only for the text "true", ignoring case; a
                    // missing or other value gives false.
                    currInfo.setPkSequence(Boolean.valueOf(parser.getAttributeValue(null,
                            ORMapperXSD.PRIMARY_ATTR_SEQUENCE)));
                    currInfo.setPrimaryKeyColumn(columnName);
                    currInfo.setPrimaryKeyField(field);
                    // The primary key also goes into both name maps, so it appears among the
                    // ordinary columns.
                    currInfo.getFieldColumnMap().put(field, columnName);
                    currInfo.getColumnFieldMap().put(columnName, field);
                }
                else if (name.equals(ORMapperXSD.ELEMENT_COLUMN))
                {
                    if (currInfo == null)
                    {
                        throw new XmlDefineException("xml config file is defined error.");
                    }
                    // Column elements use the same field and columnName attribute names as
                    // primary.
                    String field = parser.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_FIELD);
                    String columnName = parser.getAttributeValue(null, ORMapperXSD.PRIMARY_ATTR_COLUMNNAME);
                    if (StringUtils.isEmpty(columnName)) columnName = field;
                    currInfo.getFieldColumnMap().put(field, columnName);
                    currInfo.getColumnFieldMap().put(columnName, field);
                }
                else if (name.equals(ORMapperXSD.ELEMENT_ONETOANY))
                {
                    if (currInfo == null)
                    {
                        throw new XmlDefineException("xml config file is defined error.");
                    }
                    String sourceField = parser.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_SOURCEFIELD);
                    Class<?> targetClass = Class.forName(parser
                            .getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_TARGETCLASS));
                    String targetField = parser.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_TARGETFIELD);
                    String field = parser.getAttributeValue(null, ORMapperXSD.ONETOANY_ATTR_FIELD);
                    AssociateInfo ass = new AssociateInfo();
                    ass.setSourceField(sourceField);
                    ass.setTarget(targetClass);
                    ass.setTargetField(targetField);
                    ass.setField(field);
                    // Keyed by target class, so a second one-to-any naming the same targetClass
                    // replaces the first.
                    currInfo.getAssociateInfo().put(targetClass, ass);
                }
                // Text, end tags and elements with other names are ignored.
                break;
            }
            eventType = parser.next();
        }
    }

    /**
     * These are the element and attribute names the parser matches with case-sensitive equals;
     * changing one changes the accepted file format.
     */
    static class ORMapperXSD
    {
        static final String ELEMENT_COLUMN = "column";

        static final String ELEMENT_ONETOANY = "one-to-any";

        static final String ELEMENT_PRIMARY = "primary";

        static final String ELEMENT_TABLE = "table";

        static final String ELEMENT_TABLES = "tables";

        static final String ONETOANY_ATTR_FIELD = "field";

        static final String ONETOANY_ATTR_SOURCEFIELD = "sourceField";

        static final String ONETOANY_ATTR_TARGETCLASS = "targetClass";

        static final String ONETOANY_ATTR_TARGETFIELD = "targetField";

        // 数据表字段
        static final String PRIMARY_ATTR_COLUMNNAME = "columnName";

        static final String PRIMARY_ATTR_FIELD = "field";

        static final String PRIMARY_ATTR_SEQUENCE = "sequence";

        static final String TABLE_ATTR_CLASS = "class";

        static final String TABLE_ATTR_NAME = "name";
    };

}
