package kr.belnonex.ffw.model;

import java.util.ArrayList;
import java.util.List;

import kr.belnonex.ffw.model.itf.IWrapper;

/**
 * DBTier 패키지 SQL 문장 wrapping 클래스
 */
public class SqlWrapper implements IWrapper {

    /**
     * SQL 문장 정의
     */
    private StringBuffer sql = null;
    /**
     * 파라미터 배열 정의
     */
    private ArrayList list = null;

    /**
     * SqlWrapper 생성자
     */
    public SqlWrapper() {
        this.sql = new StringBuffer();
        this.list = new ArrayList();
    }

    /**
     * SQL 문장을 한 줄 추가한다.
     *
     * @param string : SQL 문장
     */
    public void put(String string) {
        // The null checks let put() be called again after close(), which nulls both fields;
        // without them the append below would throw.
        if (this.sql == null) {
            this.sql = new StringBuffer();
        }
        if (this.list == null) {
            this.list = new ArrayList();
        }
        this.sql.append(string + "\n");
    }

    /**
     * SQL 문장을 반환한다.
     *
     * @return : 랙시컬하게 변환되어 다시 반환된 SQL 문장을 반환.
     */
    public String get() {
        return EncodeUtil.encoding(EncodeUtil._UPDATE_, sql.toString());
    }

    /**
     * int 형 파라미터를 한 파라미터셋에 삽입한다.
     *
     * @param index : 파라미터의 인덱스
     * @param value : 파라미터 value
     */
    public void setInt(int index, int value) {
        ParameterHelper setter = new ParameterHelper();
        setter.setInt(index, value);
        setParameter(index, setter);
    }

    /**
     * int 형 파라미터를 한 파라미터셋에서 얻는다.
     *
     * @param index : 파라미터의 인덱스
     * @return int : 파라미터 value
     */
    public int getInt(int index) {
        // Parses the stored text back, so a slot holding a non-numeric string throws
        // NumberFormatException.
        return Integer.parseInt(((ParameterHelper) list.get(--index)).getValue());
    }

    /**
     * String 형 파라미터를 한 파라미터셋에 삽입한다.
     *
     * @param index : 파라미터의 인덱스
     * @param value : 파라미터 value
     */
    public void setString(int index, String value) {
        ParameterHelper setter = new ParameterHelper();
        setter.setString(index, value);
        setParameter(index, setter);
    }

    /**
     * String 형 파라미터를 한 파라미터셋에서 얻는다.
     *
     * @param index : 파라미터의 인덱스
     * @return String : 파라미터 value
     */
    public String getString(int index) {
        return ((ParameterHelper) list.get(--index)).getValue();
    }

    /**
     * CLOB, LONGVARCHAR형 파라미터를 한 파라미터셋에 삽입한다.
     *
     * @param index : 파라미터의 인덱스
     * @param value : 파라미터 value
     */
    public void setCharacterStream(int index, String value) {
        ParameterHelper setter = new ParameterHelper();
        setter.setCharacterStream(index, value);
        setParameter(index, setter);
    }

    /**
     * double 형 파라미터를 한 파라미터셋에 삽입한다.
     *
     * @param index : 파라미터의 인덱스
     * @param value : 파라미터 value
     */
    public void setDouble(int index, double value) {
        ParameterHelper setter = new ParameterHelper();
        setter.setDouble(index, value);
        setParameter(index, setter);
    }

    /**
     * double 형 파라미터를 한 파라미터셋에서 얻는다.
     *
     * @param index : 파라미터의 인덱스
     * @return double : 파라미터 value
     */
    public double getDouble(int index) {
        return Double.parseDouble(((ParameterHelper) list.get(--index)).getValue());
    }

    /**
     * Indexes are 1-based like JDBC, so index 1 goes to slot 0. A parameter replaces the one set
     * before at its index, so parameters may be set in any order.
     */
    private void setParameter(int index, ParameterHelper setter) {
        while (list.size() < index) list.add(null);
        list.set(--index, setter);
    }

    /**
     * 파라미터 셋 배열을 반환한다.
     *
     * @return ParameterHelper[] : 파라미터 셋 배열
     */
    public ParameterHelper[] getSetter() {
        ParameterHelper[] setter = null;
        // Returns null, not an empty array, when no parameters are set; debug() relies on that to
        // print the SQL unchanged.
        if (list.size() > 0) {
            setter = new ParameterHelper[list.size()];
            for (int i = 0; i < list.size(); i++) {
                setter[i] = (ParameterHelper) list.get(i);
            }
        } else {
            return setter;
        }
        return setter;
    }

    /**
     * quesion mark(?) 문자가 포함된 형태의 SQL 문장을 파라미터값을 포함한 특정 쿼리문장으로 바꾸어 보여준다.
     *
     * @return String : SQL test 문장
     */
    public String debug() throws Exception {
        String print = new String();
        try {
            // split() drops empty pieces, so "??" or a leading or trailing '?' gives fewer pieces
            // than markers. For "a=? and b=?\n" the pieces are ["a=", " and b=", "\n"], and the
            // loop below pairs each piece except the last with one parameter.
            String[] temp1 = split(sql.toString(), '?');
            ParameterHelper[] temp2 = getSetter();
            if (temp2 != null) {
                // Needs at least as many parameters as pieces minus one; with fewer, the array
                // index throws and is rethrown with the message below.
                for (int i = 0; i < temp1.length - 1; i++) {
                    if (temp2[i].getType().equals("Int")) {
                        print += (temp1[i] + temp2[i].getValue());
                    } else if (temp2[i].getType().equals("Double")) {
                        print += (temp1[i] + temp2[i].getValue());
                    } else {
                        // Values that are not Int or Double are wrapped in single quotes. Quotes
                        // already inside the value are left as they are, so the output is for
                        // display only.
                        print += (temp1[i] + "\'" + temp2[i].getValue() + "\'");
                    }
                }
                // Appends the text after the last '?' marker.
                print += temp1[temp1.length - 1];
            } else {
                for (int i = 0; i < temp1.length; i++) {
                    print += temp1[i];
                }
            }
        } catch (Exception e) {
            throw new Exception("\n입력된 SQL 문장을 처리할 수 없습니다." + "\n입력하신 SQL 문장과 파라메터를 확인하십시오.", e);
        }
        return print;
    }

    /**
     * @param encoding : true - debug()를 호출함. false - SQL 문장을 표준출력에 찍은 뒤 같은 방식으로 변환함.
     * @return String : SQL test 문장
     */
    public String debug(boolean encoding) throws Exception {
        // Unlike debug(), this variant also prints the raw SQL to standard output before building
        // the same string.
        if (encoding) return debug();

        String print = new String();
        try {
            System.out.println("SQL in debu(): " + sql.toString());
            String[] temp1 = split(sql.toString(), '?');
            ParameterHelper[] temp2 = getSetter();
            if (temp2 != null) {
                for (int i = 0; i < temp1.length - 1; i++) {
                    if (temp2[i].getType().equals("Int")) {
                        print += (temp1[i] + temp2[i].getValue());
                    } else if (temp2[i].getType().equals("Double")) {
                        print += (temp1[i] + temp2[i].getValue());
                    } else {
                        print += (temp1[i] + "\'" + temp2[i].getValue() + "\'");
                    }
                }
                print += temp1[temp1.length - 1];
            } else {
                for (int i = 0; i < temp1.length; i++) {
                    print += temp1[i];
                }
            }
        } catch (Exception e) {
            throw new Exception("\n입력된 SQL 문장을 처리할 수 없습니다." + "\n입력하신 SQL 문장과 파라메터를 확인하십시오.", e);
        }
        return print;
    }

    /**
     * SQL 문장과 파라미터를 해제한다.
     */
    public void close() {
        // After close(), get(), debug() and the parameter setters throw NullPointerException until
        // put() recreates the fields; clearParameter() recreates only the list.
        sql = null;
        if (list != null) list.clear();
        list = null;
    }

    /**
     * 셋된 파라미터를 클리어시킬때 사용된다.
     */
    public void clearParameter() {
        if (list != null) list.clear();
        // Keeps the SQL text, so the same statement can be reused with a new parameter set.
        list = new java.util.ArrayList();
    }

    /**
     * <p>
     * String 자료형에서 구분자(separatorChar)을 이용하여 substring 배열을 생성. 빈 substring은 버린다.
     * </p>
     *
     * <pre>
     * split(null, *)         = null
     * split(&quot;&quot;, *)           = []
     * split(&quot;aabbcc&quot;, 'b')    = [&quot;aa&quot;, &quot;cc&quot;]
     * </pre>
     *
     * @param str String
     * @param separatorChar 구분자
     * @return substring 배열, str이 null이면 null
     */
    private String[] split(String str, char separatorChar) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        // Consecutive separators produce no empty entries, unlike String.split.
        List list = new ArrayList();
        int i = 0, start = 0;
        boolean match = false;
        while (i < len) {
            if (str.charAt(i) == separatorChar) {
                if (match) {
                    list.add(str.substring(start, i));
                    match = false;
                }
                start = ++i;
                continue;
            }
            match = true;
            i++;
        }
        if (match) {
            list.add(str.substring(start, i));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
