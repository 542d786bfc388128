/*
 * Reflection helpers that create objects, read and write fields and call methods, including
 * private ones through setAccessible. Overloads that take a class name resolve it with
 * Class.forName. Single-argument and no-argument overloads wrap their values in arrays and
 * delegate to the WithArgs variants. Failures are printed and give a null result, or are ignored
 * by the setters, so a caller cannot tell a failure from a member whose value is null.
 */
package app.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
反射方法的功能封装
 */
public class ReflectUtils {

    public static Object newInstance(Class clz) {
        return newInstanceWithArgs(clz, new Class[0], new Object[0]);
    }

    public static Object newInstanceWithArg(Class clz, Class argsType, Object args) {
        return newInstanceWithArgs(clz, new Class[]{argsType}, new Object[]{args});
    }

    /**
     * Looks only at constructors declared by clz itself; argsTypes must match the parameter types
     * exactly, e.g. a constructor taking int needs int.class, not Integer.class, or the result is
     * null.
     */
    public static Object newInstanceWithArgs(Class clz, Class[] argsTypes, Object[] args) {
        Object instance = null;
        try {
            Constructor<?> constructor = clz.getDeclaredConstructor(argsTypes);
            constructor.setAccessible(true);
            // An exception thrown by the constructor itself arrives wrapped in
            // InvocationTargetException and also ends in a null result.
            instance = constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static Object newInstanceByName(String clzName) {
        Class clz;
        try {
            // Class.forName initializes the class, so its static initializers run the first time
            // it is looked up.
            clz = Class.forName(clzName);
            return newInstance(clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstanceByNameWithArg(final String clzName, final Class type, final Object arg) {
        Class clz;
        try {
            clz = Class.forName(clzName);
            return newInstanceWithArg(clz, type, arg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstanceByNameWithArgs(final String clzName, final Class[] argsTypes, final Object[] args) {
        Class clz;
        try {
            clz = Class.forName(clzName);
            return newInstanceWithArgs(clz, argsTypes, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * getDeclaredField searches only clz, not its superclasses, so an inherited field is not found
     * and null is returned.
     */
    public static Object getField(Class clz, Object object, String fieldName) {
        Field field = null;
        try {
            // 通过类获取声明的字段，再从对象中读取值
            field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // For a static field the object argument is ignored; for an instance field a null or
            // wrong-typed object makes get throw, which is caught here.
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * object must be non-null, because getClass() runs outside any try and a null object throws
     * NullPointerException. Because the runtime class is used, fields declared in a superclass are
     * not found.
     */
    public static Object getFieldFromObject(Object object, String fieldName) {
        return getField(object.getClass(), object, fieldName);
    }

    public static Object getFieldByClassName(String clzName, Object object, String fieldName) {
        Class clz;
        try {
            clz = Class.forName(clzName);
            return getField(clz, object, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null object works only for static fields; naming an instance field yields null.
     */
    public static Object getStaticField(Class clz, String fieldName) {
        return getField(clz, null, fieldName);
    }

    public static Object getStaticFieldByClassName(String clzName, String fieldName) {
        return getFieldByClassName(clzName, null, fieldName);
    }

    public static Object invokeMethod(Object object, String methodName) {
        Class[] argsTypes = new Class[0];
        Object[] args = new Object[0];
        return invokeMethodWithArgs(object, methodName, argsTypes, args);
    }

    public static Object invokeMethodWithArg(final Object object, final String methodName, final Class argsType, final Object arg) {
        return invokeMethodWithArgs(object, methodName, new Class[]{argsType}, new Object[]{arg});
    }

    public static Object invokeMethodWithArgs(final Object object, final String methodName, final Class[] argsTypes, final Object[] args) {
        // A null target returns null at once, while getFieldFromObject throws for a null object.
        if (object == null) {
            return null;
        }
        try {
            Class clz = object.getClass();
            // Only methods declared by the object's runtime class are searched, so inherited
            // methods fail; primitive parameters need types such as int.class.
            Method method = clz.getDeclaredMethod(methodName, argsTypes);
            method.setAccessible(true);
            //需要传进来这个类的实例对象
            return method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStaticMethod(Class clz, String methodName) {
        return invokeStaticMethodWithArgs(clz, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticMethodWithArg(final Class clz, final String methodName, final Class argType, final Object arg) {
        return invokeStaticMethodWithArgs(clz, methodName, new Class[]{argType}, new Object[]{arg});
    }

    public static Object invokeStaticMethodWithArgs(final Class clz, final String methodName, final Class[] argsTypes, final Object[] args) {
        Method method;
        try {
            // Invoking with a null receiver succeeds only for a static method; for an instance
            // method it throws NullPointerException, which is caught here and gives null.
            method = clz.getDeclaredMethod(methodName, argsTypes);
            method.setAccessible(true);
            //静态方法不需要传进来这个类的实例对象
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStaticMethodByClassName(String clzName, String methodName) {
        return invokeStaticMethodByClassNameWithArgs(clzName, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticMethodByClassNameWithArg(final String clzName, final String methodName, final Class argType, final Object arg) {
        return invokeStaticMethodByClassNameWithArgs(clzName, methodName, new Class[]{argType}, new Object[]{arg});
    }

    /**
     * Unlike the other by-name helpers, this catches every Exception, although the delegate
     * already catches its own failures.
     */
    public static Object invokeStaticMethodByClassNameWithArgs(String clzName, String methodName, Class[] argsTypes, Object[] args) {
        try {
            Class clz = Class.forName(clzName);
            return invokeStaticMethodWithArgs(clz, methodName, argsTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    设置成员变量
     */
    public static void setField(Class clz, Object object, String fieldName, Object value) {
        // 通过类获取声明的字段，再给对象中的字段赋值
        Field field = null;
        try {
            // Same lookup rule as getField, declared fields of clz only; a value of the wrong type
            // makes set throw IllegalArgumentException, which is printed and the write skipped.
            field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFieldOfObject(Object object, String fieldName, Object value) {
        // object must be non-null, as getClass() is called before the section that catches
        // exceptions.
        setField(object.getClass(), object, fieldName, value);
    }


    public static void setFieldByClassName(String clzName, Object object, String fieldName, Object value) {
        Class clz;
        try {
            clz = Class.forName(clzName);
            setField(clz, object, fieldName, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null object only a static field can be written; naming an instance field throws
     * inside setField and the value is dropped.
     */
    public static void setStaticField(Class clz, String fieldName, Object value) {
        setField(clz, null, fieldName, value);
    }

    public static void setStaticFieldByClassName(String clzName, String fieldName, Object value) {
        setFieldByClassName(clzName, null, fieldName, value);
    }

}
