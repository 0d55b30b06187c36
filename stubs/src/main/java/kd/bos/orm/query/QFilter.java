// Stand-in for the host platform's ORM: a filter (property, comparison, value) with nested and / or filters,
// evaluated on DynamicObjects by the in-memory store.
package kd.bos.orm.query;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;

/**
 * Tests each row in memory instead of building a database query as the platform's QFilter does, so
 * results follow the comparison rules written below rather than the database's.
 */
public class QFilter implements Serializable {

    /**
     * The longest "in" list the store accepts.
     */
    public static final int MAX_IN_PARAMETERS = 1000;

    private static final Pattern OF = Pattern.compile(
            "\\s*([\\w.]+)\\s*(=|<>|!=|>=|<=|>|<|not in|in|like)\\s*\\(?\\s*\\?\\s*\\)?\\s*", Pattern.CASE_INSENSITIVE);

    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    /**
     * Only a single "property operator ?" with exactly one parameter is accepted and anything else
     * throws IllegalArgumentException, whereas the platform's QFilter.of takes fuller expressions.
     */
    public static QFilter of(String expression, Object... params) {
        Matcher m = OF.matcher(expression);
        if (!m.matches() || params.length != 1) {
            throw new IllegalArgumentException("Unsupported filter expression: " + expression);
        }
        return new QFilter(m.group(1), m.group(2), params[0]);
    }

    public static QFilter isNull(String property) {
        return new QFilter(property, "is null", null);
    }

    public static QFilter isNotNull(String property) {
        return new QFilter(property, "is not null", null);
    }

    /**
     * Matches rows where any of the fields contains the text.
     */
    public static QFilter ftlike(String text, String... fields) {
        // Here this is a plain case-insensitive substring test over the listed fields, not the
        // platform's full-text search.
        return new QFilter(String.join(",", fields), "ftlike", text);
    }

    /**
     * The hint is ignored in this stub, while the platform's QFilter keeps it for the query it
     * builds.
     */
    public void setQFilterHint(QFilterHint hint) {
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] { "and", filter });
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        return or(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] { "or", filter });
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] { this };
    }

    /**
     * Throws the store's "excessiveInParameters" error for an "in" list longer than MAX_IN_PARAMETERS.
     */
    public void checkInParameters() {
        if (("in".equals(cp) || "not in".equals(cp)) && list(value).size() > MAX_IN_PARAMETERS) {
            throw new ORMException(new ErrorCode("excessiveInParameters", "Too many \"in\" parameters."));
        }
        for (Object[] nest : nests) {
            ((QFilter) nest[1]).checkInParameters();
        }
    }

    /**
     * Whether the row matches; nested filters are folded from left to right.
     */
    public boolean test(DynamicObject row) {
        boolean result = testOwn(row);
        for (Object[] nest : nests) {
            boolean other = ((QFilter) nest[1]).test(row);
            result = "and".equals(nest[0]) ? result && other : result || other;
        }
        return result;
    }

    private boolean testOwn(DynamicObject row) {
        if ("ftlike".equals(cp)) {
            for (String field : property.split(",")) {
                for (Object v : values(row, field.trim())) {
                    if (v != null && v.toString().toLowerCase().contains(String.valueOf(value).toLowerCase())) {
                        return true;
                    }
                }
            }
            return false;
        }
        List<Object> candidates = property.matches("-?\\d+")
                ? Collections.singletonList(new BigDecimal(property)) : values(row, property);
        for (Object v : candidates) {
            if (matches(v)) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Object v) {
        boolean isNull = v == null || "".equals(v);
        switch (cp) {
            case "is null":
                return isNull;
            case "is not null":
                return !isNull;
            case "in":
                return list(value).stream().anyMatch(x -> Integer.valueOf(0).equals(compare(v, x)));
            case "not in":
                return list(value).stream().noneMatch(x -> Integer.valueOf(0).equals(compare(v, x)));
            case "like":
                // Only % acts as a wildcard here, whereas SQL LIKE also takes _ as any single
                // character.
                return v != null && v.toString().matches(Arrays.stream(String.valueOf(value).split("%", -1))
                        .map(Pattern::quote).collect(Collectors.joining(".*")));
            default:
                break;
        }
        Integer c = compare(v, value);
        if (c == null) {
            return false;
        }
        switch (cp) {
            case "=":
                return c == 0;
            case "<>":
            case "!=":
                return c != 0;
            case ">":
                return c > 0;
            case ">=":
                return c >= 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            default:
                throw new IllegalArgumentException("Unsupported comparison: " + cp);
        }
    }

    /**
     * Compares numerically where both sides are numbers (dates and base data count as their time and id), else
     * as text; null when either side is null.
     */
    public static Integer compare(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a == null || b == null) {
            return null;
        }
        // Values compare as numbers only when one side already was a number, so compare("10", "9")
        // compares text and is negative ('1' before '9'), where a database would compare by the
        // column's type.
        BigDecimal x = number(a);
        BigDecimal y = number(b);
        if (x != null && y != null && (a instanceof BigDecimal || b instanceof BigDecimal)) {
            return x.compareTo(y);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Object plain(Object v) {
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Date) {
            v = ((Date) v).getTime();
        }
        return v instanceof Number ? new BigDecimal(v.toString()) : v;
    }

    private static BigDecimal number(Object v) {
        try {
            return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Object> list(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }

    /**
     * The values a dotted path reaches from a row, fanning out over entry rows.
     */
    private static List<Object> values(Object obj, String path) {
        if (obj instanceof Collection) {
            List<Object> all = new ArrayList<>();
            for (Object row : (Collection<?>) obj) {
                all.addAll(values(row, path));
            }
            return all;
        }
        if (!(obj instanceof DynamicObject)) {
            return Collections.singletonList(null);
        }
        int dot = path.indexOf('.');
        Object first = ((DynamicObject) obj).get(dot < 0 ? path : path.substring(0, dot));
        return dot < 0 ? Collections.singletonList(first) : values(first, path.substring(dot + 1));
    }

    public String toSerializedString() {
        try {
            return new ObjectMapper().writeValueAsString(toMap());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static QFilter fromSerializedString(String serialized) {
        try {
            return fromMap(new ObjectMapper().readValue(serialized, Map.class));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("property", property);
        map.put("cp", cp);
        map.put("value", value instanceof Date ? ((Date) value).getTime() : plainValues(value));
        List<Object> nested = new ArrayList<>();
        for (Object[] nest : nests) {
            nested.add(Arrays.asList(nest[0], ((QFilter) nest[1]).toMap()));
        }
        map.put("nests", nested);
        return map;
    }

    private static Object plainValues(Object value) {
        if (value instanceof Collection || value instanceof Object[]) {
            List<Object> plain = new ArrayList<>();
            for (Object v : list(value)) {
                plain.add(plain(v));
            }
            return plain;
        }
        return plain(value);
    }

    @SuppressWarnings("unchecked")
    private static QFilter fromMap(Map<String, Object> map) {
        QFilter filter = new QFilter((String) map.get("property"), (String) map.get("cp"), map.get("value"));
        for (Object nest : (List<Object>) map.get("nests")) {
            List<Object> pair = (List<Object>) nest;
            QFilter nested = fromMap((Map<String, Object>) pair.get(1));
            if ("and".equals(pair.get(0))) {
                filter.and(nested);
            } else {
                filter.or(nested);
            }
        }
        return filter;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(" + property + " " + cp + " " + plainValues(value) + ")");
        for (Object[] nest : nests) {
            sb.append(' ').append(nest[0]).append(' ').append(nest[1]);
        }
        return sb.toString();
    }
}
