/*
 * Compares two objects for deep equality by reflection, and reads values out of an object graph by
 * a dot-separated path. The public compare(Object, Object) sends nulls and the wrapper set to
 * equals, and sends everything else to the class-level compare. That method walks declared fields
 * and calls the field-level compare, which recurses through compareList or compare(Object,
 * Object), so nested beans and lists are checked depth-first and the first mismatch stops the
 * walk. Both features read values through getters named by getGetMethod, and a segment such as
 * name[i] indexes into a List. exclude_filters is static state read by every comparison.
 */
package com.talrolia.intelligenceportal.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeanUtil {
    /**
     * A regex for String.split, so the dot is escaped; an unescaped '.' would match every
     * character.
     */
    public static final String PATH_SPLITER = "\\.";
    /**
     * Field names that the class-level compare skips. It starts empty, and addExcludeFilters
     * replaces the whole array.
     */
    public static String[] exclude_filters = new String[0];

    //判断是否为包装类型（含Void和String）
    public static boolean isWrapperType(java.lang.Class<?> clazz) {
        return WRAPPER_TYPES.contains(clazz);
    }

    /**
     * Void and String are in the set, so they compare with equals instead of a field walk.
     */
    private static final Set<java.lang.Class<?>> WRAPPER_TYPES = getWrapperTypes();

    private static Set<java.lang.Class<?>> getWrapperTypes() {
        Set<java.lang.Class<?>> ret = new HashSet<java.lang.Class<?>>();
        ret.add(Boolean.class);
        ret.add(Character.class);
        ret.add(Byte.class);
        ret.add(Short.class);
        ret.add(Integer.class);
        ret.add(Long.class);
        ret.add(Float.class);
        ret.add(Double.class);
        ret.add(Void.class);
        ret.add(String.class);
        return ret;
    }

    /**
     * Two nulls are equal and one null is unequal. Values whose class is in the wrapper set use
     * equals, and any other pair goes to the reflective compare with both runtime classes. Every
     * false result prints both values to standard output.
     */
    public static boolean compare(Object src, Object dst) {
        boolean flag = false;
        if (src == null && dst == null) {
            flag = true;
        } else if (src == null || dst == null)
            flag = false;
        else if (src.getClass().isPrimitive() || isWrapperType(src.getClass()))
            flag = src.equals(dst);
        else
            flag = compare(src.getClass(), src, dst.getClass(), dst);
        if (!flag) {
            System.out.println("--compareobj---src:" + src + "dst:" + dst);
        }
        return flag;
    }

    /**
     * Reads size and elements through List methods invoked reflectively, so both arguments must be
     * Lists. A null obj1 or a size mismatch returns false before any element is read, and two
     * empty lists return true. Elements are compared pairwise until the first unequal pair, and
     * any reflective failure is printed and yields false.
     */
    private static boolean compareList(Object obj1, Object obj2) {
        boolean flag = false;
        if (null == obj1) {
            return flag;
        }
        try {
            Class<?> clazz1 = List.class;
            Method sizeMethodOfList1 = clazz1.getMethod("size");
            int listSize = (Integer) sizeMethodOfList1.invoke(obj1); // 第一个集合的长度
            if (listSize != (Integer) sizeMethodOfList1.invoke(obj2)) {
                return flag;
            }
            flag = true;
            for (int i = 0; i < listSize; i++) {
                Method getMethodOfList1 = clazz1.getMethod("get", int.class);
                Object tmp1 = getMethodOfList1.invoke(obj1, i);

                Object tmp2 = getMethodOfList1.invoke(obj2, i);

                flag = compare(tmp1, tmp2);
                if (!flag) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("----compareerror---src:" + obj1 + "dst:" + obj2);
            flag = false;
        }
        return flag;
    }

    /**
     * 设置过滤条件
     *
     * @param filters
     */
    public static void addExcludeFilters(String[] filters) {
        // Existing filters come first, then new ones, each name kept once in first-seen order. For
        // example, {"id"} plus {"id","time"} gives {"id","time"}.
        List<String> tmp = new ArrayList<String>();

        // 清除重复过滤条件
        for (int i = 0; i < exclude_filters.length; i++) {
            if (!tmp.contains(exclude_filters[i])) {
                tmp.add(exclude_filters[i]);
            }
        }
        for (int i = 0; i < filters.length; i++) {
            if (!tmp.contains(filters[i])) {
                tmp.add(filters[i]);
            }
        }

        String[] ret = new String[tmp.size()];
        tmp.toArray(ret);
        exclude_filters = ret;
    }

    /**
     * Class names must match exactly. Lists are compared element by element. Other types pair
     * their own declared fields by index, without superclass fields, and read each value through
     * its getter. Fields named in exclude_filters are skipped.
     */
    private static boolean compare(java.lang.Class<?> clazz1, Object obj1, java.lang.Class<?> clazz2, Object obj2) {
        boolean flag = false;
        // 确保两个类是相同的类
        if (!clazz1.getName().equals(clazz2.getName())) {
            return flag;
        }
        if (java.util.List.class.isAssignableFrom(clazz1)
                && java.util.List.class.isAssignableFrom(clazz2)) {
            flag = compareList(obj1, obj2);
        } else {
            // 处理非集合类:取得所有属性名称，循环调用对应的get方法
            // 对返回值进行判断
            Field[] fields1 = clazz1.getDeclaredFields();
            Field[] fields2 = clazz2.getDeclaredFields();
            for (int i = 0; i < fields1.length; i++) {
                Field field1 = fields1[i];
                // Indexing fields2 by i relies on the class-name check above, so both arrays
                // describe the same class.
                Field field2 = fields2[i];
                // 第一个字段名称
                String fieldName1 = field1.getName();
                // 第二个字段名称
                String fieldName2 = field2.getName();
                // 跳过过滤条件中的字段
                if (Arrays.asList(exclude_filters).contains(fieldName1)) {
                    flag = true;
                    continue;
                }
                try {
                    // Values come from getters, not from the fields. If a field has no matching
                    // public getter, getObjProperty throws and the catch records a mismatch.
                    Object objectValue1 = getObjProperty(fieldName1, obj1);
                    Object objectValue2 = getObjProperty(fieldName2, obj2);
                    flag = compare(field1, objectValue1, field2, objectValue2);
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
                if (!flag) {
                    break;
                }
            }

        }
        return flag;
    }

    private static boolean isList(String fieldName) {
        // True when a '[' comes before a ']', as in "items[2]".
        return fieldName.indexOf("[") != -1 && fieldName.indexOf("]") != -1 && fieldName.indexOf("[") < fieldName.indexOf("]");
    }

    private static int getListIndex(String fieldName) {
        if (!isList(fieldName))
            return -1;

        int ret = -1;
        try {
            // Parses the text between the brackets: "items[2]" gives 2. A non-numeric index such
            // as "items[x]" is printed and gives -1.
            ret = Integer.valueOf(fieldName.substring(fieldName.indexOf("[") + 1, fieldName.indexOf("]")));
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        }
        return ret;
    }

    private static String getListFieldName(String fieldName) {
        if (!isList(fieldName))
            return fieldName;
        // "items[2]" gives "items".
        return fieldName.substring(0, fieldName.indexOf("["));
    }

    private static Object getObjProperty(String fieldName, Object target) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Object ret = null;
        // For an indexed name, calls the list's getter, then get(index) on the object it returns;
        // otherwise calls the getter alone. Reflective failures propagate to the caller.
        if (isList(fieldName)) {
            Method getter = getGetMethod(target.getClass(), getListFieldName(fieldName));
            ret = getter.invoke(target);
            Class<?> clazz1 = ret.getClass();
            int index = getListIndex(fieldName);
            Method getMethodOfList1 = clazz1.getMethod("get", int.class);
            ret = getMethodOfList1.invoke(ret, index);
        } else {
            Method getter = getGetMethod(target.getClass(), fieldName);
            ret = getter.invoke(target);
        }
        return ret;
    }

    /**
     * Uses the "is" prefix only when a declared field of that name has primitive boolean type;
     * Boolean and inherited fields get "get". The first letter is upper-cased unless the name
     * starts lower-case followed by upper-case, so "name" gives getName and "xCoord" gives
     * getxCoord. Returns null when no public no-argument method has that name.
     */
    public static Method getGetMethod(Class<?> objectClass, String fieldName) {
        StringBuffer sb = new StringBuffer();

        boolean isBoolean = false;

        // 判断field的类型是不是boolean类型
        Field[] fields = objectClass.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                if (field.getType().isAssignableFrom(boolean.class))
                    isBoolean = true;
                break;
            }
        }

        // boolean类型使用is前缀，其余使用get前缀
        if (isBoolean) {
            sb.append("is");
        } else {
            sb.append("get");
        }

        String charTempNext = fieldName.substring(0, 1);
        boolean isUpperCase = true;
        if (fieldName.length() > 1) {
            String charTempNextNext = fieldName.substring(1, 2);
            // 判断首字母
            if (Character.isLowerCase(charTempNext.charAt(0))
                    && Character.isUpperCase(charTempNextNext.charAt(0))) {
                isUpperCase = false;
            } else {
                isUpperCase = true;
            }
        }
        if (isUpperCase) {
            sb.append(charTempNext.toUpperCase());
        } else {
            sb.append(charTempNext);
        }
        sb.append(fieldName.substring(1));
        try {
            Method method = objectClass.getMethod(sb.toString());
            return method;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fields must share name and declared type. Primitive and String fields use equals, List-typed
     * fields go to compareList, and all others recurse through compare(Object, Object). Any
     * exception is printed and yields false.
     */
    private static boolean compare(Field field1, Object obj1, Field field2, Object obj2) {
        try {
            // 确认是同一个字段
            if (!field1.getName().equals(field2.getName()) || !field1.getType().equals(field2.getType())) {
                return false;
            }

            // 比较两个字段的值
            if (obj1 == null && obj2 == null) {
                return true;
            }

            if (obj1 == null || obj2 == null)
                return false;

            else if (field1.getType().isPrimitive() || field1.getType().isAssignableFrom(String.class)) {
                // 基本类型/String
                return obj1 != null && obj1.equals(obj2);
            } else if (java.util.List.class.isAssignableFrom(field1.getType())) {
                return compareList(obj1, obj2);
            } else {
                return compare(obj1, obj2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first type argument of a generic field as text; a List<String> field gives
     * "class java.lang.String", and a non-generic field gives null.
     */
    private static String getParameterizedTypeArguments(Field targetField) {
        String ret = null;

        Type type = targetField.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (actualTypeArguments.length > 0)
                ret = actualTypeArguments[0].toString();
        } //end if

        return ret;
    }

    /**
     * 获取obj对象path路径上的参数值
     *
     * @param obj
     * @param path
     * @return null or obj value
     */
    public static Object getObjectValue(Object obj, String path) {
        // Each segment is read from the previous result. For "order.items[0].name" this calls
        // getOrder(), then getItems().get(0), then getName(). A failing segment sets the result to
        // null, and every later segment then fails on null too, so the method returns null instead
        // of throwing.
        Object ret = obj;
        String[] paths = path.split(PATH_SPLITER);

        for (int i = 0; i < paths.length; i++) {
            try {
                Object objectValue1 = getObjProperty(paths[i], ret);
                ret = objectValue1;
            } catch (Exception e) {
                ret = null;
                e.printStackTrace();
            }
        }
        return ret;
    }

}
