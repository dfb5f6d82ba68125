/*
 * Builds an object tree from XML by reflection, mapping each element onto a field of the object
 * that encloses it. The static parseXml overloads create one parser per call and feed either pull
 * events or SAX callbacks into SimpleParserProxyImpl. That proxy keeps three pieces of shared
 * state: a stack of open element names, a map from dotted element path to the class bound there,
 * and a stack of objects being filled. Leaf text is converted to the field's type and stored
 * through setters. After each leaf, the parse rule may stop parsing, and the partial result is
 * then returned as the normal result.
 */
package com.huawei.softclient.common.xml;

import android.util.Log;
import android.util.Xml;

import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.ClassUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are created only by the static parseXml overloads, one per call, so the rule and root
 * class are never shared between parses.
 */
public class XmlObjectParser<T> {
    private static final String TAG = "===========XmlObjectParser============";
    /**
     * Class instantiated for the document's first element; parseClass also treats any object
     * created of exactly this class as the result.
     */
    private Class<T> rootClazz;
    /**
     * May remain null; getParseRule substitutes a never-aborting rule on first use.
     */
    private XmlParseRule<T> parseRule;

    XmlObjectParser(Class<T> rootClazz) {
        this.rootClazz = rootClazz;
    }

    public static <RespType> RespType parseXml(InputStream in, Class<RespType> rootClazz)
            throws XmlPullParserException{
        return parseXml(in, rootClazz, XmlParserAlgorithm.PULL);
    }

    public static <RespType> RespType parseXml(InputStream in, Class<RespType> rootClazz, XmlParserAlgorithm algorithm)
            throws XmlPullParserException {
        return parseXml(in, rootClazz, algorithm, null);
    }

    /**
     * Dispatches by comparing the algorithm with ==, so DOM, and also a null algorithm, reach the
     * final branch and throw UnsupportedOperationException.
     */
    public static <RespType> RespType parseXml(InputStream in, Class<RespType> rootClazz, XmlParserAlgorithm algorithm,
                                               XmlParseRule<RespType> parseRule) throws XmlPullParserException{
        XmlObjectParser<RespType> parser = new XmlObjectParser<>(rootClazz);
        parser.setParseRule(parseRule);
        if (algorithm == XmlParserAlgorithm.SAX) {
            return parser.saxParseXml(in);
        } else if (algorithm == XmlParserAlgorithm.PULL) {
            return parser.pullParseXml(in);
        } else {
            throw new UnsupportedOperationException("目前只支持SAX解析和PULL解析");
        }
    }

    /**
     * Same as the full InputStream overload with PULL fixed.
     */
    public static <RespType> RespType parseXml(InputStream in, Class<RespType> rootClazz, XmlParseRule<RespType> parseRule)
            throws XmlPullParserException {
        return parseXml(in, rootClazz, XmlParserAlgorithm.PULL, parseRule);
    }

    public static <RespType> RespType parseXml(String content, Class<RespType> rootClazz)
            throws XmlPullParserException {
        return parseXml(content, rootClazz, XmlParserAlgorithm.PULL);
    }

    public static <RespType> RespType parseXml(String content, Class<RespType> rootClazz,
                                               XmlParserAlgorithm algorithm) throws XmlPullParserException {
        return parseXml(content, rootClazz, algorithm, null);
    }

    /**
     * String counterpart of the InputStream dispatcher, with the same handling of DOM and null.
     */
    public static <RespType> RespType parseXml(String content, Class<RespType> rootClazz,
                                               XmlParserAlgorithm algorithm,
                                               XmlParseRule<RespType> parseRule) throws XmlPullParserException {
        XmlObjectParser<RespType> parser = new XmlObjectParser<>(rootClazz);
        parser.setParseRule(parseRule);
        if (algorithm == XmlParserAlgorithm.SAX) {
            return parser.saxParseXml(content);
        } else if (algorithm == XmlParserAlgorithm.PULL) {
            return parser.pullParseXml(content);
        } else {
            throw new UnsupportedOperationException("目前只支持SAX解析和PULL解析");
        }
    }

    public static <RespType> RespType parseXml(String content, Class<RespType> rootClazz,
                                               XmlParseRule<RespType> parseRule)
            throws XmlPullParserException {
        return parseXml(content, rootClazz, XmlParserAlgorithm.PULL, parseRule);
    }

    private static Field findFieldByAnno(List<Field[]> fields, String fieldName) {
        if (fields == null){
            return null;
        }
        for (Field[] fa : fields) {
            if (fa == null) {
                continue;
            }
            for (Field f : fa) {
                Element anno = f.getAnnotation(Element.class);
                if (anno != null && fieldName.equals(anno.name())) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findFieldByAnno, but compares the Java field name.
     */
    private static Field findFieldByName(List<Field[]> allFields, String fieldName) {
        if (allFields == null) {
            return null;
        }
        for (Field[] fa : allFields) {
            if (fa == null) {
                continue;
            }
            for (Field f : fa) {
                if (fieldName.equals(f.getName())) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Field getFieldByName(Class<?> clazz, String fieldName) {
        List<Field[]> allFields = ClassUtils.getAllFields(clazz);
        Field field = findFieldByAnno(allFields, fieldName);
        if (field == null) {
            field = findFieldByName(allFields, fieldName);
        }
        return field;
    }

    /**
     * Resolves the field for an element name and asks ClassUtils for its getter; the not-found
     * exception raised inside the try is also caught, logged and rewrapped, so callers only ever
     * see IllegalArgumentException.
     */
    private static Method getGetter(Class<?> clazz, String fieldName) {
        if (StringUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("类没有被正确定义");
        }
        try {
            Field property = getFieldByName(clazz, fieldName);
            if (property == null) {
                throw new IllegalArgumentException("类没有被正确定义");
            }
            return ClassUtils.getGetterMethod(property);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new IllegalArgumentException("类没有被正确定义", e);
        }
    }

    /**
     * Mirror of getGetter for the setter, with the same wrapping of every failure.
     */
    private static Method getSetter(Class<?> clazz, String fieldName) {
        if (StringUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("类没有被正确定义");
        }
        try {
            Field property = getFieldByName(clazz, fieldName);
            if (property == null) {
                throw new IllegalArgumentException("类没有被正确定义");
            }
            return ClassUtils.getSetterMethod(property);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new IllegalArgumentException("类没有被正确定义", e);
        }
    }

    /**
     * Calls the no-argument getter found for propertyName; reflective failures become
     * IllegalArgumentException.
     */
    private static Object getValue(Object obj, String propertyName) {
        Method getter = getGetter(obj.getClass(), propertyName);
        try {
            return getter.invoke(obj, (Object[]) null);
        } catch (Exception e){
            Log.e(TAG, "类没有被正确定义", e);
            throw new IllegalArgumentException("类没有被正确定义", e);
        }

    }

    /**
     * Calls the setter with one argument; a value of the wrong type fails inside invoke and is
     * rethrown as IllegalArgumentException.
     */
    private static void setValue(Object obj, String propertyName, Object value) {
        Method setter = getSetter(obj.getClass(), propertyName);
        try {
            setter.invoke(obj, value);
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            throw new IllegalArgumentException("类没有被正确定义", e);
        }
    }

    /**
     * Reads the stream as UTF-8. Parse and I/O errors are logged and rethrown as unchecked
     * IllegalArgumentException, while an AbortException from the parse rule ends parsing normally
     * with its partial result.
     */
    T pullParseXml(InputStream in) throws XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return this.pullParseXml0(parser);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (AbortException e) {
            return e.getParseResult();
        }
    }

    /**
     * Same as the stream version, but reads characters from a StringReader, so no encoding is set.
     */
    T pullParseXml(String content) throws XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            return this.pullParseXml0(parser);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (AbortException e) {
            return e.getParseResult();
        }
    }

    /**
     * SAX variant: Handler drives the same proxy, and errors and aborts are handled as in the pull
     * methods.
     */
    T saxParseXml(InputStream in) {
        try {
            Handler handler = new Handler();
            Xml.parse(in, Xml.Encoding.UTF_8, handler);
            return handler.getResult();
        } catch (SAXException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (AbortException e) {
            return e.getParseResult();
        }
    }

    /**
     * Xml.parse on a String throws no IOException, so only SAX errors and aborts are handled here.
     */
    T saxParseXml(String content) {
        Handler handler = new Handler();
        try {
            Xml.parse(content, handler);
            return handler.getResult();
        } catch (SAXException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (AbortException e) {
            return e.getParseResult();
        }
    }

    /**
     * Accepts null; getParseRule then falls back to EmptyParseRule.
     */
    void setParseRule(XmlParseRule<T> parseRule) {
        this.parseRule = parseRule;
    }

    private XmlParseRule<T> getParseRule() {
        if (this.parseRule == null) {
            this.parseRule = new EmptyParseRule<>();
        }
        return this.parseRule;
    }

    /**
     * Maps pull events onto proxy calls. For a leaf, nextText reads the text and consumes the end
     * tag, so endElement is called here directly because the loop will not see that END_TAG. Text
     * is passed before endElement, since endElement drops the path entry that text needs to find
     * the field.
     */
    private T pullParseXml0(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        XmlSimpleParserProxy<T> proxy = new SimpleParserProxyImpl();
        for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                proxy.startDocument();
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                proxy.endDocument();
            } else if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                proxy.startElement(name);
                // leafElement was set by the startElement call just above, so the answer concerns
                // this element.
                if (proxy.isLeafElement(name)) {
                    proxy.text(parser.nextText());
                    proxy.endElement(name);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                proxy.endElement(parser.getName());
            }
        }
        return proxy.getResult();
    }

    /**
     * Shared by the pull and SAX paths. An object is pushed onto objectStack only when a non-null
     * class is bound to the current path, and endElement pops it only under the same condition.
     * The top of objectStack is always the owner that receives child values.
     */
    private class SimpleParserProxyImpl implements XmlSimpleParserProxy<T> {
        /**
         * leaf element
         */
        private boolean leafElement = false;
        /**
         * stack store obj
         */
        private Stack<Object> objectStack = new Stack<Object>();
        /**
         * stack store element path name
         */
        private PathStack pathStack = new PathStack();
        /**
         * class path
         */
        private ClassMapping pathClassMap = new ClassMapping(pathStack);
        /**
         * Name of the most recently started element; text uses it to find the target field, which
         * holds because a leaf's text arrives before any other element starts.
         */
        private String currEleName;

        /**
         * Set when the root-class instance is created; passed to the parse rule and carried by
         * AbortException.
         */
        private T result;

        /**
         * Clears paths and objects but keeps result, so getResult still works after the document
         * ends.
         */
        public void endDocument() {
            Log.i(TAG, "end document");
            this.pathClassMap.clear();
            this.objectStack.clear();
            this.currEleName = null;
        }

        // 遇到结束标签的时候，调用这个方法
        public void endElement(String localName) {
            // An end name that differs from the innermost open element leaves all state unchanged.
            if (!ObjectUtils.isEqual(localName, this.pathStack.peekElement())) {
                return;
            }
            // The pop must come before removeCurrentClass and popElement, because both the check
            // and the removal look up the current path.
            if (this.isMatchedCurrentClass()) {
                this.objectStack.pop();
            }
            // Removing the entry lets a repeated sibling with the same path, such as a second
            // <item>, pass through parseField again and get a fresh object.
            this.pathClassMap.removeCurrentClass();
            if (this.pathStack.size() > 0) {
                this.pathStack.popElement();
            }
        }

        public T getResult() {
            return this.result;
        }

        /**
         * Ignores the name and reports what the last startElement decided.
         */
        public boolean isLeafElement(String localName) {
            return this.leafElement;
        }

        // 实现解析开始文档的处理
        public void startDocument() {
            Log.i(TAG, "start document");
        }

        // 遇到开始标签的时候，调用这个方法
        public void startElement(String localName) {
            try {
                // Reset first, since only parseField sets it for this element.
                this.leafElement = false;
                currEleName = localName;
                this.pathStack.pushElement(localName);
                // Only the first element finds the map empty, so rootClazz is bound to that
                // element's path whatever its name; e.g. <resp> binds "resp".
                if (this.pathClassMap.isEmpty()) {
                    this.pathClassMap.putCurrentClass(XmlObjectParser.this.rootClazz);
                }
                // For a new child the current path is normally unbound, so this yields the
                // parent's class, whose field the element fills.
                Class<?> clazz = this.pathClassMap.getCurrentOrParentClass();
                // True when the current path already has a non-null class, which is the root case
                // just bound above.
                if (this.isMatchedCurrentClass()) {
                    this.parseClass(clazz);
                } else {
                    // Elements with no matching field get no mapping and no object.
                    Field field = getFieldByName(clazz, localName);
                    if (field == null) {
                        // nothing
                    } else {
                        this.parseField(field, localName);
                    }
                }
            } catch (Exception e) {
                // Any reflective failure stops the parse as an unchecked exception; the entry
                // points do not catch IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * 找到field的Class Type
         * @param field 字段对象
         * @return Class Type
         */
        private Class<?> getElementTypeOfPrimitiveArrayType(Field field) {
            // Returns the element type when a field holds repeated simple values: a List of a
            // simple type or String, or an array of int, String, float, double, boolean, char or
            // byte (primitive or wrapper). Anything else returns null, including a List of
            // composite objects and short or long arrays.
            Class<?> fieldType = field.getType();
            // True when the declared type is List or one of its supertypes.
            if (fieldType.isAssignableFrom(List.class)) {
                ParameterizedType ptype = (ParameterizedType) field.getGenericType();
                if (ptype == null) {
                    throw new IllegalArgumentException("类没有被正确定义，集合属性需要指定范型");
                }
                // Takes the first type argument as a Class; e.g. List<String> gives String.class.
                Class<?> elementType = (Class<?>) ptype.getActualTypeArguments()[0];
                if (ClassUtils.isSimpleType(elementType) || elementType == String.class) {
                    return elementType;
                }
            } else if(fieldType == int[].class || fieldType == Integer[].class) {
                return Integer.class;
            } else if(fieldType == String[].class) {
                return String.class;
            } else if(fieldType == float[].class || fieldType == Float[].class) {
                return Float.class;
            } else if(fieldType == double[].class || fieldType == Double[].class) {
                return Double.class;
            } else if(fieldType == boolean[].class || fieldType == Boolean[].class) {
                return Boolean.class;
            } else if(fieldType == char[].class || fieldType == Character[].class) {
                return Character.class;
            } else if(fieldType == byte[].class || fieldType == Byte[].class) {
                return Byte.class;
            }
            return null;
        }

        /**
         * A null binding, as for leaves, counts as no match.
         */
        private boolean isMatchedCurrentClass() {
            return this.pathClassMap.getCurrentClass() != null;
        }

        private boolean isPrimitiveArrayType(Field field) {
            return getElementTypeOfPrimitiveArrayType(field) != null;
        }

        /**
         * Needs an accessible no-argument constructor; the new object becomes the owner for
         * following child elements.
         */
        private void parseClass(Class<?> clazz) throws IllegalAccessException, InstantiationException {
            Object obj = clazz.newInstance();
            this.objectStack.push(obj);
            if (clazz == XmlObjectParser.this.rootClazz) {
                this.result = (T) obj;
            }
        }

        private void parseCompositeType(Field field, String localName) throws IllegalAccessException, InstantiationException {
            Class<?> fieldType = field.getType();
            // Path of the element just pushed, e.g. "resp.user"; the binding made here is what
            // endElement later pops and removes.
            String path = this.pathStack.getPath();
            Object object = null;
            if (fieldType.isAssignableFrom(List.class)) {
                ParameterizedType ptype = (ParameterizedType) field.getGenericType();
                if (ptype == null) {
                    throw new IllegalArgumentException("类没有被正确定义，集合属性需要指定范型");
                }
                Class<?> elementType = (Class<?>) ptype.getActualTypeArguments()[0];
                // The list is read from the owner on top of the stack and created and stored only
                // when null, so the field needs both a getter and a setter.
                List<Object> list = (List<Object>)getValue(this.objectStack.peek(), field.getName());
                if (list == null) {
                    list = new ArrayList<>();
                    setValue(this.objectStack.peek(), field.getName(), list);
                }
                // For composite element types, each occurrence adds a fresh instance, pushes it
                // and binds the path so endElement pops it. For simple types only the list is
                // prepared, and text adds values later; e.g. <tag>a</tag><tag>b</tag> for
                // List<String> tag yields ["a","b"].
                if (!this.isPrimitiveArrayType(field)) {
                    object = elementType.newInstance();
                    list.add(object);
                    this.objectStack.push(object);
                    this.pathClassMap.put(path, elementType);
                }
            } else if (fieldType.isAssignableFrom(Collection.class) || fieldType.isArray() || fieldType.isAssignableFrom(Map.class)) {
                // Fields declared as arrays or Map are not filled; the null mapping only marks
                // the path.
                this.pathClassMap.put(path, null);
            } else {
                // A plain object field gets a new instance set on its owner; a repeated element of
                // this name replaces the earlier object.
                object = fieldType.newInstance();
                setValue(this.objectStack.peek(), field.getName(), object);
                this.objectStack.push(object);
                this.pathClassMap.put(path, fieldType);
            }
        }

        private void parseField(Field field, String localName) throws IllegalAccessException, InstantiationException {
            Class<?> fieldType = field.getType();
            // Simple values and Strings are leaves; binding the path to null means no object is
            // pushed, and text resolves the owner through the parent path.
            if (ClassUtils.isSimpleType(fieldType) || fieldType == String.class) {
                this.leafElement = true;
                this.pathClassMap.put(this.pathStack.getPath(), null);
            } else {
                // Repeated simple values are also leaves, but their list or array is still
                // prepared by parseCompositeType.
                if (this.isPrimitiveArrayType(field)) {
                    this.leafElement = true;
                }
                this.parseCompositeType(field, localName);
            }
        }

        public void text(String text) {
            // Does nothing unless the element just started was judged a leaf; in SAX mode this
            // filters out text at the end of non-leaf elements.
            if (this.leafElement) {
                Object value = null;
                Class<?> importPackage = null;
                // A leaf's own path is bound to null or unbound, so this lookup falls back to the
                // owner's class.
                Field curField = XmlObjectParser.getFieldByName(this.pathClassMap.getCurrentOrParentClass(), currEleName);
                boolean isPrimitiveArrayType = this.isPrimitiveArrayType(curField);
                if (isPrimitiveArrayType) {
                    importPackage = getElementTypeOfPrimitiveArrayType(curField);
                } else {
                    importPackage = curField.getType();
                }
                try {
                    // When StringUtils reports the text empty, only a String target receives it;
                    // other types keep their current value.
                    if (StringUtils.isEmpty(text)) {
                        text = text == null ? null : text.trim();
                        if (importPackage == String.class) {
                            value = text;
                        }
                    } else {
                        // The text is trimmed, then converted to the target type; e.g. " 42 " for
                        // an int field gives 42. Booleans accept only "true" ignoring case and
                        // give false for anything else, and a char takes the first character.
                        text = text.trim();
                        if (importPackage == String.class) {
                            value = StringUtils.unescapeHtml(text);
                        } else if (ClassUtils.isBooleanType(importPackage)) {
                            value = Boolean.parseBoolean(text);
                        } else if (ClassUtils.isCharType(importPackage)) {
                            value = text.charAt(0);
                        } else if (ClassUtils.isByteType(importPackage)) {
                            value = Byte.parseByte(text);
                        } else if (ClassUtils.isShortType(importPackage)) {
                            value = Short.parseShort(text);
                        } else if (ClassUtils.isIntType(importPackage)) {
                            value = Integer.parseInt(text);
                        } else if (ClassUtils.isLongType(importPackage)) {
                            value = Long.parseLong(text);
                        } else if (ClassUtils.isFloatType(importPackage)) {
                            value = Float.parseFloat(text);
                        } else if (ClassUtils.isDoubleType(importPackage)) {
                            value = Double.parseDouble(text);
                        }
                    }
                    // A null value means nothing is written.
                    if (value != null) {
                        if (isPrimitiveArrayType) {
                            if (curField.getType().isAssignableFrom(List.class)) {
                                // Values are appended through the getter; arrays are not written.
                                List<Object> list = (List<Object>) getValue(this.objectStack.peek(), this.currEleName);
                                list.add(value);
                            } else {
                                // ignore others here
                            }
                        } else {
                            // The owner on top of the stack receives the value through its setter.
                            setValue(this.objectStack.peek(), this.currEleName, value);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // Cleared so a later text call, such as SAX delivering the parent's end, cannot
                // write again.
                this.leafElement = false;
                // The rule sees the partial result after each leaf; a true answer unwinds to the
                // entry point, which returns this result.
                if (XmlObjectParser.this.getParseRule().checkAbort(this.result)) {
                    throw new AbortException(this.result);
                }
            }
        }
    }

    /**
     * Adapts SAX callbacks to the proxy, collecting character data per element because SAX may
     * split text across several characters calls.
     */
    private class Handler extends DefaultHandler {
        XmlSimpleParserProxy<T> parserProxy = new SimpleParserProxyImpl();
        /**
         * Cleared at every start and end tag, so it holds only the text since the last tag.
         */
        private final StringBuilder textBuffer = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            this.textBuffer.append(ch, start, length);
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
            this.parserProxy.endDocument();

        }

        @Override
        public void endElement(String uri, String localName, String name) throws SAXException {
            super.endElement(uri, localName, name);
            // Text is delivered before endElement, which removes the path entry the field lookup
            // needs.
            this.parserProxy.text(this.textBuffer.toString());
            this.textBuffer.setLength(0);
            this.parserProxy.endElement(name);
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            this.parserProxy.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            // Clearing here drops whitespace or text that came before a child element.
            this.textBuffer.setLength(0);
            this.parserProxy.startElement(name);
        }

        T getResult() {
            return this.parserProxy.getResult();
        }
    }

    /**
     * DOM is declared, but parseXml rejects it.
     */
    public enum XmlParserAlgorithm {
        DOM,
        PULL,
        SAX
    }

    /**
     * define reusable api methods for simple parser
     */
    static interface XmlSimpleParserProxy<ResultType> {
        void startDocument();

        void endDocument();

        /**
         * Calls follow document order: startDocument, then nested startElement, text and
         * endElement, then endDocument; text for an element must come before its endElement.
         */
        void startElement(String localName);

        void endElement(String localName);

        void text(String text);

        boolean isLeafElement(String localName);

        ResultType getResult();
    }

    /**
     * element path linked list
     */
    static class PathStack extends LinkedList<String> {
        private static final long serialVersionUID = -939635977720843854L;
        /**
         * Joins element names into map keys, e.g. "resp.user.name".
         */
        static final String PATH_SEPARATE = ".";

        /**
         * Joins all names but the last; [resp, user, name] gives "resp.user", and a single name
         * gives "".
         */
        String getParentPath() {
            StringBuffer path = new StringBuffer();
            for (int i = 0; i < this.size() - 1; i++) {
                path.append(this.get(i));
                path.append(PATH_SEPARATE);
            }
            if (path.length() > 0) {
                path.deleteCharAt(path.length() - 1);
            }
            return path.toString();
        }

        /**
         * Joins every name, so sibling elements with the same name share one key.
         */
        String getPath() {
            StringBuffer path = new StringBuffer();
            for (String name : this) {
                path.append(name);
                path.append(PATH_SEPARATE);
            }
            if (path.length() > 0) {
                path.deleteCharAt(path.length() - 1);
            }
            return path.toString();
        }

        /**
         * getLast throws NoSuchElementException when the stack is empty.
         */
        String peekElement() {
            return this.getLast();
        }

        String popElement() {
            return this.removeLast();
        }

        void pushElement(String e) {
            this.add(e);
        }
    }

    /**
     * map class obj to dom
     */
    static class ClassMapping{
        /**
         * Same PathStack instance the proxy pushes and pops, so every lookup follows the current
         * element.
         */
        private PathStack pathStack;
        /**
         * A null value marks an element handled as a field without its own object.
         */
        private Map<String, Class<?>> classMap = new HashMap<>();

        ClassMapping(PathStack pathStack){
            this.pathStack = pathStack;
        }

        void clear(){
            this.classMap.clear();
        }

        Class<?> getCurrentClass() {
            return this.classMap.get(this.pathStack.getPath());
        }

        /**
         * HashMap.get gives null both for a missing key and for a null binding, so leaves fall
         * through to the parent's class here.
         */
        Class<?> getCurrentOrParentClass() {
            Class<?> curr = this.classMap.get(this.pathStack.getPath());
            return curr == null ? this.classMap.get(this.pathStack.getParentPath()) : curr;
        }

        boolean isEmpty() {
            return this.classMap.isEmpty();
        }

        void put(String path, Class<?> clazz) {
            this.classMap.put(path, clazz);
        }

        /**
         * Binds the class to the path of the innermost open element.
         */
        void putCurrentClass(Class<?> clazz) {
            if (this.pathStack == null) {
                return;
            }
            this.classMap.put(this.pathStack.getPath(), clazz);
        }

        /**
         * Returns the removed class, or null when the path was unbound.
         */
        Class<?> removeCurrentClass() {
            return this.classMap.remove(this.pathStack.getPath());
        }
    }
}
