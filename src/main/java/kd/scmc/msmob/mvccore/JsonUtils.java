/*
 * Wraps one shared Jackson mapper for converting objects to and from JSON strings. The mapper
 * ignores unknown properties, and every checked exception is rethrown as a RuntimeException. Empty
 * input never reaches the parser: deserialize returns null and deserializeList returns an empty
 * list.
 */
package kd.scmc.msmob.mvccore;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.utils.StringUtils;

/**
 * JSON操作工具类
 */
public class JsonUtils {

    /**
     * A single instance serves all calls; the static block configures it before any method can
     * run.
     */
    private final static JsonMapper jsonMapper = new JsonMapper();

    static {
        // 反序列化时忽略不存在的字段，防止报错
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * 序列化
     *
     * @param value 待序列化对象
     * @return json数据
     */
    public static String serialize(Object value) {
        try {
            return jsonMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 反序列化
     *
     * @param <T> 返回值类型
     * @param jsonString json数据
     * @param resultClass 返回值类型
     * @return 反序列化对象
     */
    public static <T> T deserialize(String jsonString, Class<T> resultClass) {
        // Null or empty input returns null instead of raising a parse error.
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            return jsonMapper.readValue(jsonString, resultClass);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 反序列化为列表
     *
     * @param <T> 元素类型
     * @param jsonString json数据
     * @param resultClass 元素类型
     * @return 反序列化对象列表
     */
    public static <T> List<T> deserializeList(String jsonString, Class<T> resultClass) {
        // Empty input gives a new empty list, not null, so callers can iterate without a check.
        if (StringUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        }

        try {
            // The List type is built with the element class so elements become T rather than maps;
            // an array of two objects yields two T instances.
            JavaType javaType = jsonMapper.getTypeFactory().constructCollectionType(List.class, resultClass);
            return jsonMapper.readValue(jsonString, javaType);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
