/*
 * Reads and writes bean properties by reflection, building getter and setter names from the
 * property name. Lookup uses getDeclaredMethod, so only methods declared on the bean's own runtime
 * class are found, not inherited ones.
 */
package kr.belnonex.ffw.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanUtil {
    public static Object getProperty(Object bean,String propertyName)
        throws NoSuchMethodException, InvocationTargetException,
               IllegalAccessException {
        Class beanClass=bean.getClass();
        Method getMethod=null;
        String methodName=null;
        
        // Only the first letter is upper-cased: "x" gives getX and "userName" gives getUserName.
        // An empty name fails in substring.
        if(propertyName.length()==1)
         	methodName="get"+propertyName.toUpperCase();
        else 
        	methodName="get"+propertyName.substring(0,1).toUpperCase()+propertyName.substring(1);
                
        getMethod=beanClass.getDeclaredMethod(methodName);
        // A null argument array calls the getter with no arguments, and an exception thrown by the
        // getter arrives wrapped in InvocationTargetException.
        return getMethod.invoke(bean,null);
    }

    public static void setProperty(Object bean,String propertyName,Object value)
        throws NoSuchMethodException, InvocationTargetException,
               IllegalAccessException {
        String methodName=null;
        // The value's runtime class chooses the setter's parameter type, so the value must not be
        // null. A value whose class is a subclass will not match a setter declared with the
        // superclass.
        Class parameterType=value.getClass();
        Class valueClass=parameterType;
        // wrapper types are mapped to their primitive types for the setter lookup
        // The chain stops at the first match. Each wrapper class is distinct, so the order of
        // the tests does not change the result.
        if(valueClass==Integer.class)
            parameterType=Integer.TYPE;
        else if(valueClass==Long.class)
            parameterType=Long.TYPE;
        else if(valueClass==Short.class)
            parameterType=Short.TYPE;
        else if(valueClass==Double.class)
            parameterType=Double.TYPE;
        else if(valueClass==Float.class)
            parameterType=Float.TYPE;
        else if(valueClass==Byte.class)
            parameterType=Byte.TYPE;
        else if(valueClass==Character.class)
            parameterType=Character.TYPE;
        else if(valueClass==Boolean.class)
            parameterType=Boolean.TYPE;
        java.lang.Class []parameterList={parameterType};
        if(propertyName.length()==1)
            methodName="set"+propertyName.toUpperCase();
        else
            methodName="set"+propertyName.substring(0,1).toUpperCase()+propertyName.substring(1);
        Class beanClass=bean.getClass();
        // For example, Integer 5 for property "age" looks for setAge(int), so a setAge(Integer)
        // would not be found.
        Method setMethod=beanClass.getDeclaredMethod(methodName,parameterList);
        java.lang.Object []parameterValue={value};
        setMethod.invoke(bean,parameterValue);
    }
}
