package kr.belnonex.ffw.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanUtil {
    /**
     * Builds the getter name from the property name: "name" gives "getName" and "x" gives "getX".
     * There is no "is" form for booleans. An empty name throws StringIndexOutOfBoundsException,
     * and a null bean throws NullPointerException.
     */
    public static Object getProperty(Object bean,String propertyName)
        throws NoSuchMethodException, InvocationTargetException,
               IllegalAccessException {
        Class beanClass=bean.getClass();
        Method getMethod=null;
        String methodName=null;
        
        if(propertyName.length()==1)
         	methodName=new StringBuffer("get").append(propertyName.toUpperCase()).toString();
        else 
        	methodName=new StringBuffer("get").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1)).toString();
                
        // getDeclaredMethod finds only methods declared on the bean's own class. An inherited
        // getter raises NoSuchMethodException.
        getMethod=beanClass.getDeclaredMethod(methodName);
        // A null argument array means the getter is called with no arguments.
        Object propertyValue=getMethod.invoke(bean,null);
        return propertyValue;
    }

    /**
     * Wrapper Class objects, resolved once and reused by setProperty.
     */
    static Class integerClass;
    static Class longClass;
    static Class shortClass;
    static Class doubleClass;
    static Class floatClass;
    static Class byteClass;
    static Class characterClass;
    static Class booleanClass;

    /**
     * The setter is looked up from the runtime class of value, with wrapper types mapped to
     * primitives. An Integer value finds setX(int) only, never setX(Integer) or setX(Number). A
     * null value throws NullPointerException at getClass.
     */
    public static void setProperty(Object bean,String propertyName,Object value)
        throws NoSuchMethodException, InvocationTargetException,
               IllegalAccessException {
        String methodName=null;
        Class parameterType=value.getClass();
        Class valueClass=parameterType;
            // wrapper types are mapped to their primitive types for the setter lookup
            Class integerType=integerClass;
            if(integerType==null) {
                try{
                    integerType=Class.forName("java.lang.Integer");
                }catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                integerClass=integerType;
            }
            // The chain stops at the first match. Each wrapper class is distinct, so the order of
            // the tests does not change the result.
            if(valueClass==integerType)
                parameterType=Integer.TYPE;
            else {
                Class valueClass2=parameterType;
                Class longType=longClass;
                if(longType==null) {
                    try{
                        longType=Class.forName("java.lang.Long");
                    }catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    longClass=longType;
                }
                if(valueClass2==longType)
                    parameterType=Long.TYPE;
                else {
                    Class valueClass3=parameterType;
                    Class shortType=shortClass;
                    if(shortType==null) {
                        try{
                            shortType=Class.forName("java.lang.Short");
                        }catch(ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        shortClass=shortType;
                    }
                    if(valueClass3==shortType)
                        parameterType=Short.TYPE;
                    else {
                        Class valueClass4=parameterType;
                        Class doubleType=doubleClass;
                        if(doubleType==null) {
                            try{
                                doubleType=Class.forName("java.lang.Double");
                            }catch(ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            doubleClass=doubleType;
                        }
                        if(valueClass4==doubleType)
                            parameterType=Double.TYPE;
                        else {
                            Class valueClass5=parameterType;
                            Class floatType=floatClass;
                            if(floatType==null) {
                                try{
                                    floatType=Class.forName("java.lang.Float");
                                }catch(ClassNotFoundException e) {
                                    throw new NoClassDefFoundError(e.getMessage());
                                }
                                floatClass=floatType;
                            }
                            if(valueClass5==floatType)
                                parameterType=Float.TYPE;
                            else {
                                Class valueClass6=parameterType;
                                Class byteType=byteClass;
                                if(byteType==null) {
                                    try{
                                        byteType=Class.forName("java.lang.Byte");
                                    }catch(ClassNotFoundException e) {
                                        throw new NoClassDefFoundError(e.getMessage());
                                    }
                                    byteClass=byteType;
                                }
                                if(valueClass6==byteType)
                                    parameterType=Byte.TYPE;
                                else {
                                    Class valueClass7=parameterType;
                                    Class characterType=characterClass;
                                    if(characterType==null) {
                                        try{
                                            characterType=Class.forName("java.lang.Character");
                                        }catch(ClassNotFoundException e) {
                                            throw new NoClassDefFoundError(e.getMessage());
                                        }
                                        characterClass=characterType;
                                    }
                                    if(valueClass7==characterType)
                                        parameterType=Character.TYPE;
                                    else {
                                        Class valueClass8=parameterType;
                                        Class booleanType=booleanClass;
                                        if(booleanType==null) {
                                            try{
                                                booleanType=Class.forName("java.lang.Boolean");
                                            }catch(ClassNotFoundException e) {
                                                throw new NoClassDefFoundError(e.getMessage());
                                            }
                                            booleanClass=booleanType;
                                        }
                                        // Any other class, such as String or Date, keeps its own
                                        // type. Its setter must then declare exactly that class.
                                        if(valueClass8==booleanType)
                                            parameterType=Boolean.TYPE;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        java.lang.Class []parameterList={parameterType};
        // Uses the same capitalisation rule as getProperty, with the prefix "set".
        if(propertyName.length()==1)
            methodName=new StringBuffer("set").append(propertyName.toUpperCase()).toString();
        else
            methodName=new StringBuffer("set").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1)).toString();
        Class beanClass=bean.getClass();
        Method setMethod=null;
        // Needs an exact parameter-type match on a method declared in the bean's class itself.
        // Inherited setters are not found.
        setMethod=beanClass.getDeclaredMethod(methodName,parameterList);
        java.lang.Object []parameterValue={value};
        // For a primitive setter, reflection unboxes the wrapper value.
        setMethod.invoke(bean,parameterValue);
    }
}
