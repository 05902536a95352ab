package com.norratec.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSON text, org.json objects, maps and bean objects. BeanToJSON reads each
 * declared field through its getter by reflection, gathers the values in a map and serializes that
 * map with MapToJSON. BeanArrayToJSON and ArrayToJSON wrap per-element objects in a JSONArray. The
 * bean and array methods return null for null input.
 */
public class JsonUtil {
    /**
     * Keys keep the order keys() yields. Only String, Integer and Double values are accepted, each
     * turned into text, so {"a":1,"b":"x"} gives {a="1", b="x"}. A boolean, nested object or array
     * throws, naming the key.
     */
    public static Map<String, String> JSONObjectToMap(String json) throws JSONException {
        JSONObject jsonobject = new JSONObject(json);
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<?> it = jsonobject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object object = jsonobject.get(key);
            if (object instanceof String) {
                map.put(key, jsonobject.getString(key));
            }
            else if (object instanceof Integer) {
                map.put(key, Integer.toString(jsonobject.getInt(key)));
            }
            else if (object instanceof Double) {
                map.put(key, Double.toString(jsonobject.getDouble(key)));
            }
            else {
                throw new JSONException("Bad type for key :" + key);
            }
        }
        return map;
    }

    public static String MapToJSON(Map<String, Object> params) throws JSONException {
        JSONObject jsonobject = new JSONObject();
        // JSONObject.put with a null value removes the key, so null map entries are left out of
        // the output.
        for (String key : params.keySet()) {
            Object po = params.get(key);
            jsonobject.put(key, po);
        }
        return jsonobject.toString();
    }

    public static String BeanToJSON(Object Bean) throws JSONException {
        String s = null;
        //参数列表不为空的情况
        if (Bean != null) {
            // getDeclaredFields gives only this class's own fields, not inherited ones; each field
            // needs a public no-argument getter named "get" plus the capitalized field name, e.g.
            // amount becomes getAmount.
            Field[] fields = Bean.getClass().getDeclaredFields();
            Map<String, Object> jsonMap = new HashMap<>();
            for (Field field : fields) {
                String propKey = field.getName();
                try {
                    Method method = Bean.getClass().getMethod("get" + propKey.substring(0, 1).toUpperCase() + propKey.substring(1), (Class[]) null);
                    Object propValue = method.invoke(Bean, (Object[]) null);
                    // A HashMap is used, so the JSON key order does not follow the field order.
                    jsonMap.put(propKey, propValue);
                }
                catch (SecurityException e) {
                    e.printStackTrace();
                }
                catch (NoSuchMethodException e) {
                    // A field with no matching getter, such as a static constant or a boolean read
                    // through isX, is logged and left out.
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            s = JsonUtil.MapToJSON(jsonMap);
        }
        return s;
    }

    public static String BeanArrayToJSON(Object[] beanArray) throws JSONException {
        String s;
        //参数列表不为空的情况
        if (beanArray == null) {
            s = null;
        }
        else {
            int len = beanArray.length;
            JSONArray ja = new JSONArray();
            for (int i = 0; i < len; i++) {
                // Each bean is serialized to text and parsed back into a JSONObject so that it
                // nests as an object in the array.
                ja.put(new JSONObject(JsonUtil.BeanToJSON(beanArray[i])));
            }
            s = ja.toString();
        }
        return s;
    }

    public static String ArrayToJSON(Object[] Array) throws JSONException {
        String s;
        //参数列表不为空的情况
        if (Array == null) {
            s = null;
        }
        else {
            int len = Array.length;
            JSONArray ja = new JSONArray();
            for (int i = 0; i < len; i++) {
                JSONObject json = new JSONObject();
                // json.put returns the same object, so each element becomes {"foodid": element};
                // e.g. [3, 5] gives [{"foodid":3},{"foodid":5}].
                ja.put(new JSONObject(json.put("foodid", Array[i]).toString()));
            }
            s = ja.toString();
        }
        return s;
    }

    public static String apToJSON(Map<String, Object> params) throws JSONException {
        JSONObject jsonobject = new JSONObject();
        for (String key : params.keySet()) {
            Object po = params.get(key);
            jsonobject.put(key, po);
        }
        return jsonobject.toString();
    }

    /**
     * JSONObject 转 Map，保持键的顺序
     *
     * @param jo
     * @return
     */
    public static Map<String, Object> JSONObjectToMap(JSONObject jo) {
        // Values stay raw org.json types, so nested objects and arrays remain JSONObject and
        // JSONArray; a key whose read fails is logged and left out.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<?> it = jo.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                Object object = jo.get(key);
                map.put(key, object);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
