package kr.belnonex.ffw.model;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class RowProcessor {

    private static Logger logger = Logger.getLogger(RowProcessor.class);

    private static final Map primitiveDefaults = new HashMap();

    private static final RowProcessor instance = new RowProcessor();

    private static final int PROPERTY_NOT_FOUND = -1;

    private static final int EXCEEDS_FETCH_FETCH = 5000;

    public static RowProcessor instance() {
        return instance;
    }

    /**
     * ResultSet row to JavaBean converter.
     *
     * @param rs ResultSet
     * @param type bean class
     * @return bean filled from the current row
     * @throws java.sql.SQLException
     */
    public Object toBean(ResultSet rs, Class type) throws java.sql.SQLException {

        PropertyDescriptor[] props = this.propertyDescriptors(type);
        ResultSetMetaData rsmd = rs.getMetaData();
        int[] columnToProperty = this.mapColumnsToProperties(rsmd, props);

        int cols = rsmd.getColumnCount();

        return createBean(rs, type, props, columnToProperty, cols);
    }

    /**
     * HashMap whose keys are stored in lower case.
     */
    private static class CaseInsensitiveHashMap extends HashMap {
        public boolean containsKey(Object key) {
            return super.containsKey(key.toString().toLowerCase());
        }

        public Object get(Object key) {
            return super.get(key.toString().toLowerCase());
        }

        public Object put(Object key, Object value) {
            return super.put(key.toString().toLowerCase(), value);
        }

        public void putAll(Map m) {
            Iterator iter = m.keySet().iterator();
            Object key = null;
            Object value = null;

            while (iter.hasNext()) {
                key = iter.next();
                value = m.get(key);
                this.put(key, value);
            }
        }

        public Object remove(Object key) {
            return super.remove(key.toString().toLowerCase());
        }
    }

    /**
     * Converts the current row into an array of column values.
     *
     * @param rs
     * @return String[]
     * @throws java.sql.SQLException
     */
    public String[] toArray(ResultSet rs) throws java.sql.SQLException, IOException {

        String[] ret = null;
        ResultSetMetaData meta = rs.getMetaData();

        int cols = meta.getColumnCount();
        ret = new String[cols];

        for (int i = 0; i < cols; i++) {
            if (meta.getColumnType(i + 1) == Types.CLOB
                    || meta.getColumnType(i + 1) == Types.BLOB) {
                ret[i] = EncodeUtil.encoding(EncodeUtil._SELECT_, getCLOB(i + 1, rs));
            } else {
                ret[i] = EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i + 1));
            }
        }
        return ret;
    }

    /**
     * Converts the current row into a map keyed by lower-case column name.
     *
     * @param rs
     * @return Map
     * @throws java.sql.SQLException
     */
    public Map toMap(ResultSet rs) throws java.sql.SQLException, IOException {

        Map map = new CaseInsensitiveHashMap();

        ResultSetMetaData rsmd = rs.getMetaData();

        int cols = rsmd.getColumnCount();

        for (int i = 1; i <= cols; i++) {
            if (rsmd.getColumnType(i) == Types.CLOB
                    || rsmd.getColumnType(i) == Types.BLOB) {
                map.put(rsmd.getColumnLabel(i), EncodeUtil.encoding(EncodeUtil._SELECT_, getCLOB(i, rs)));
            } else {
                map.put(rsmd.getColumnLabel(i), EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i)));
            }
        }
        return map;
    }

    public List toBeanList(ResultSet rs, Class type) throws java.sql.SQLException {
        List results = new ArrayList();

        if (!rs.next()) {
            return results;
        }

        PropertyDescriptor[] props = this.propertyDescriptors(type);

        ResultSetMetaData rsmd = rs.getMetaData();
        int[] columnToProperty = this.mapColumnsToProperties(rsmd, props);

        int cols = rsmd.getColumnCount();
        int cnt = 0;

        do {
            cnt++;
            this.checkAndLogging(cnt);
            results.add(this.createBean(rs, type, props, columnToProperty, cols));
        } while (rs.next());

        return results;
    }

    public List toMapList(ResultSet rs) throws java.sql.SQLException, IOException {
        List list = new ArrayList();
        Map map = null;

        ResultSetMetaData rsmd = rs.getMetaData();

        int cols = rsmd.getColumnCount();
        int cnt = 0;

        while (rs.next()) {
            cnt++;
            this.checkAndLogging(cnt);
            map = new CaseInsensitiveHashMap();
            for (int i = 1; i <= cols; i++) {
                if (rsmd.getColumnType(i) == Types.CLOB
                        || rsmd.getColumnType(i) == Types.BLOB) {
                    map.put(rsmd.getColumnLabel(i), EncodeUtil.encoding(EncodeUtil._SELECT_, getCLOB(i, rs)));
                } else {
                    map.put(rsmd.getColumnLabel(i), EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i)));
                }
            }
            list.add(map);
        }
        return list;
    }

    public List toListList(ResultSet rs) throws java.sql.SQLException, IOException {
        List rows = new ArrayList();
        List cols = null;
        int cnt = 0;

        ResultSetMetaData rsmd = rs.getMetaData();
        cnt = rsmd.getColumnCount();

        int rowcnt = 0;

        while (rs.next()) {
            rowcnt++;
            this.checkAndLogging(rowcnt);
            cols = new ArrayList();
            for (int i = 1; i <= cnt; i++) {
                if (rsmd.getColumnType(i) == Types.CLOB
                        || rsmd.getColumnType(i) == Types.BLOB) {
                    cols.add(EncodeUtil.encoding(EncodeUtil._SELECT_, getCLOB(i, rs)));
                } else {
                    cols.add(EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i)));
                }
            }
            rows.add(cols);
        }
        return rows;
    }

    public StringBuffer toXml(ResultSet rs) throws java.sql.SQLException, IOException {
        StringBuffer sb = new StringBuffer();
        int cnt = 0;

        ResultSetMetaData md = rs.getMetaData();

        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<t>\n");

        while (rs.next()) {
            sb.append("\t<r id=\"").append(++cnt).append("\">\n");
            for (int i = 1; i <= md.getColumnCount(); i++) {
                sb.append("\t\t").append("<c id=\"").append(md.getColumnLabel(i)).append("\">");

                if (md.getColumnType(i) == Types.CLOB
                        || md.getColumnType(i) == Types.BLOB) {
                    sb.append("<![CDATA[").append(EncodeUtil.encoding(EncodeUtil._SELECT_, this.nvl(this.getCLOB(i, rs)))).append("]]>");
                } else {
                    sb.append("<![CDATA[").append(EncodeUtil.encoding(EncodeUtil._SELECT_, this.nvl(rs.getString(i)))).append("]]>");
                }
                sb.append("</c>\n");
            }
            sb.append("\t</r>\n");
        }
        sb.append("</t>");
        return sb;
    }

    private String nvl(String param) {
        return (param != null) ? param : "null";
    }

    private static String getCLOB(int index, ResultSet rs)
            throws java.sql.SQLException, IOException {
        StringBuffer tmp = new StringBuffer();
        Reader input = rs.getCharacterStream(index);
        if (input == null) {
            return null;
        }
        char[] buffer = new char[1024];
        int byteRead;

        while ((byteRead = input.read(buffer, 0, 1024)) != -1) {
            tmp.append(buffer, 0, byteRead);
        }
        return tmp.toString();
    }

    /**
     *
     * exception에 대한 stack trace 중 일부(7~11번째 줄)를 추출하는 함수
     *
     * @param e
     * @return
     */
    public static String trace(Exception e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stackTrace = sw.toString();
            String[] lines = stackTrace.split("\n");
            StringBuffer sb = new StringBuffer();
            for (int t = 7; t <= 11; t++)
                sb.append(lines[t] + "\n");

            return (sb.append("...\n")).toString();
        } catch (Exception e2) {
            return "bad stack2string";
        }
    }

    /**
     * 5000건 이상 fetch에 대한 로깅
     *
     * @param count
     * @return
     */
    public static boolean checkAndLogging(int count) {
        boolean result = false;

        if (count >= EXCEEDS_FETCH_FETCH) {
            result = true;

            // logging
            StringBuffer message = new StringBuffer();
            message.append("Warning>>An application exceeds the limit of the number of record fetch count(" +
                    EXCEEDS_FETCH_FETCH + ").\n");

            Exception e = new Exception();
            message.append(RowProcessor.trace(e));

            Runtime runtime = Runtime.getRuntime();
            NumberFormat format = NumberFormat.getInstance();

            long maxMemory = runtime.maxMemory();
            long allocatedMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();

            message.append("------- Memory Use -------\n")
                    .append("Allocated memory: " + format.format(allocatedMemory / 1024) + "\n")
                    .append("Max memory: " + format.format(maxMemory / 1024) + "\n")
                    .append("Total free memory: "
                            + format.format((freeMemory + (maxMemory - allocatedMemory)) / 1024) + "\n")
                    .append("---------------------");
            logger.warn(message.toString());
        }
        return result;
    }

    private Object createBean(ResultSet rs, Class type,
                              PropertyDescriptor[] props,
                              int[] columnToProperty,
                              int cols)
            throws java.sql.SQLException {

        Object bean = this.newInstance(type);

        Object value = null;
        Class propType = null;
        PropertyDescriptor prop = null;
        for (int i = 1; i <= cols; i++) {

            if (columnToProperty[i] == PROPERTY_NOT_FOUND) {
                continue;
            }

            value = rs.getObject(i);
            prop = props[columnToProperty[i]];
            propType = prop.getPropertyType();

            if (propType != null && value == null && propType.isPrimitive()) {
                value = primitiveDefaults.get(propType);
            }

            this.callSetter(bean, prop, value);
        }
        return bean;
    }

    /**
     * Calls the setter method on the target object for the given property. If no setter method exists for the property, this method does nothing.
     *
     * @param target The object to set the property on.
     * @param prop The property to set.
     * @param value The value to pass into the setter.
     * @throws java.sql.SQLException If an error occurs setting the property.
     */
    private void callSetter(Object target, PropertyDescriptor prop, Object value)
            throws java.sql.SQLException {

        Method setter = prop.getWriteMethod();

        if (setter == null) {
            return;
        }

        Class[] params = setter.getParameterTypes();

        try {
            // Don't call setter if the value object isn't the right type
            if (this.isCompatibleType(value, params[0])) {
                setter.invoke(target, new Object[]{value});
            }

        } catch (IllegalArgumentException e) {
            throw new java.sql.SQLException("Can not set "
                    + prop.getName() + ": " + e.getMessage());

        } catch (IllegalAccessException e) {
            throw new java.sql.SQLException("Can not set "
                    + prop.getName() + ": " + e.getMessage());

        } catch (InvocationTargetException e) {
            throw new java.sql.SQLException("Can not set "
                    + prop.getName() + ": " + e.getMessage());
        }
    }

    private Object newInstance(Class c) throws java.sql.SQLException {
        try {
            return c.newInstance();

        } catch (InstantiationException e) {
            throw new java.sql.SQLException("Cannot create "
                    + c.getName() + ": " + e.getMessage());

        } catch (IllegalAccessException e) {
            throw new java.sql.SQLException("Cannot create "
                    + c.getName() + ": " + e.getMessage());
        }
    }

    /**
     * The RowProcessor implementation uses this method to get property
     * descriptors for the target bean type. The default implementation calls
     * {@link java.beans.Introspector#getBeanInfo(Class)}to get the property
     * descriptors.
     *
     * @param c The bean type.
     * @return An array of PropertyDescriptors describing the public
     *             properties of the bean.
     * @throws SQLException If a database error has occurred.
     */
    private PropertyDescriptor[] propertyDescriptors(Class c)
            throws java.sql.SQLException {

        BeanInfo beanInfo = null;

        try {
            beanInfo = Introspector.getBeanInfo(c);

        } catch (IntrospectionException e) {
            throw new java.sql.SQLException("Bean introspection failed: "
                    + e.getMessage());
        }

        return beanInfo.getPropertyDescriptors();
    }

    private int[] mapColumnsToProperties(ResultSetMetaData rsmd,
                                         PropertyDescriptor[] props)
            throws java.sql.SQLException {
        /*
         *
         * ResultSetMetaData 인자로부터, 컬럼의 명수를 구하고, 컬럼명을 차례대로 구함.
         *
         */
        int cols = rsmd.getColumnCount();
        int col = 0;

        int[] columnToProperty = new int[cols + 1];

        String columnName = "";
        for (col = 1; col <= cols; col++) {
            columnName = rsmd.getColumnLabel(col);
            for (int i = 0; i < props.length; i++) {
                if (columnName.equalsIgnoreCase(props[i].getName())) {
                    columnToProperty[col] = i;
                    break;
                } else {
                    columnToProperty[col] = PROPERTY_NOT_FOUND;
                }
                /*
                * ResultSet에서 받은 리턴 컬럼명과 Bean의 프로퍼티와 비교하여,
                * 일치하는 프로퍼티가 나올 때까지 루프를 돎.
                */
            }

        }
        /*
         * 배열내용 : [0]은 사용하지 않음. [col]은 해당 컬럼의 프로퍼티 인덱스.
         */
        return columnToProperty;
    }

    private boolean isCompatibleType(Object value, Class type) {
        // Do object check first, then primitives
        if (value == null || type.isInstance(value)) {
            return true;

        } else if (type.equals(Integer.TYPE)
                && Integer.class.isInstance(value)) {
            return true;

        } else if (type.equals(Long.TYPE)
                && Long.class.isInstance(value)) {
            return true;

        } else if (type.equals(Double.TYPE)
                && Double.class.isInstance(value)) {
            return true;

        } else if (type.equals(Float.TYPE)
                && Float.class.isInstance(value)) {
            return true;

        } else if (type.equals(Short.TYPE)
                && Short.class.isInstance(value)) {
            return true;

        } else if (type.equals(Byte.TYPE)
                && Byte.class.isInstance(value)) {
            return true;

        } else if (type.equals(Character.TYPE)
                && Character.class.isInstance(value)) {
            return true;
        } else if (type.equals(Boolean.TYPE)
                && Boolean.class.isInstance(value)) {
            return true;
        }
        return false;
    }

    static {
        primitiveDefaults.put(Integer.TYPE, new Integer(0));
        primitiveDefaults.put(Short.TYPE, new Short((short) 0));
        primitiveDefaults.put(Byte.TYPE, new Byte((byte) 0));
        primitiveDefaults.put(Float.TYPE, new Float(0f));
        primitiveDefaults.put(Double.TYPE, new Double(0d));
        primitiveDefaults.put(Long.TYPE, new Long(0L));
        primitiveDefaults.put(Boolean.TYPE, Boolean.FALSE);
        primitiveDefaults.put(Character.TYPE, new Character('\u0000'));
    }
}
