/*
 * Stand-in for the unit's runtime on a development machine: the unit's JVM has this JSON class in
 * java.util. Compiled on its own and put in front of java.base with --patch-module.
 */
package java.util;

public class Json {

    private final LinkedHashMap<String, Object> _values = new LinkedHashMap<>();

    public Json() {
    }

    /**
     * Parses the text of a JSON object; anything else throws IllegalArgumentException.
     */
    public Json(String text) {
        Parser parser = new Parser(text);
        parser.skipSpace();
        parser.readObject(this);
        parser.skipSpace();
        if (parser._pos != text.length()) {
            throw parser.error("text after the object");
        }
    }

    public synchronized Json put(String key, Object value) {
        _values.put(key, value);
        return this;
    }

    public synchronized String getString(String key) {
        Object value = _values.get(key);
        return null == value ? null : value.toString();
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : _values.entrySet()) {
            if (1 < sb.length()) {
                sb.append(',');
            }
            appendString(sb, entry.getKey());
            sb.append(':');
            appendValue(sb, entry.getValue());
        }
        return sb.append('}').toString();
    }

    private static void appendValue(StringBuilder sb, Object value) {
        if (value instanceof String) {
            appendString(sb, (String) value);
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                if ('[' != sb.charAt(sb.length() - 1)) {
                    sb.append(',');
                }
                appendValue(sb, item);
            }
            sb.append(']');
        } else {
            // numbers, booleans, null and nested Json objects print as themselves
            sb.append(value);
        }
    }

    private static void appendString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    private static class Parser {
        private final String _text;
        private int _pos;

        Parser(String text) {
            _text = text;
        }

        IllegalArgumentException error(String what) {
            return new IllegalArgumentException(String.format("not JSON: %s at %d", what, _pos));
        }

        void skipSpace() {
            while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
                _pos++;
            }
        }

        char next() {
            if (_pos >= _text.length()) {
                throw error("end of text");
            }
            return _text.charAt(_pos++);
        }

        char peek() {
            char c = next();
            _pos--;
            return c;
        }

        void expect(char c) {
            if (next() != c) {
                _pos--;
                throw error("expected '" + c + "'");
            }
        }

        void readObject(Json json) {
            expect('{');
            skipSpace();
            if ('}' == peek()) {
                _pos++;
                return;
            }
            do {
                skipSpace();
                String key = readString();
                skipSpace();
                expect(':');
                json.put(key, readValue());
                skipSpace();
            } while (',' == next());
            _pos--;
            expect('}');
        }

        Object readValue() {
            skipSpace();
            char c = peek();
            if ('{' == c) {
                Json json = new Json();
                readObject(json);
                return json;
            } else if ('[' == c) {
                return readArray();
            } else if ('"' == c) {
                return readString();
            } else if (_text.startsWith("true", _pos)) {
                _pos += 4;
                return Boolean.TRUE;
            } else if (_text.startsWith("false", _pos)) {
                _pos += 5;
                return Boolean.FALSE;
            } else if (_text.startsWith("null", _pos)) {
                _pos += 4;
                return null;
            }
            return readNumber();
        }

        List<Object> readArray() {
            List<Object> list = new ArrayList<>();
            expect('[');
            skipSpace();
            if (']' == peek()) {
                _pos++;
                return list;
            }
            do {
                list.add(readValue());
                skipSpace();
            } while (',' == next());
            _pos--;
            expect(']');
            return list;
        }

        String readString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c = next(); '"' != c; c = next()) {
                if ('\\' != c) {
                    sb.append(c);
                    continue;
                }
                c = next();
                switch (c) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (_pos + 4 > _text.length()) {
                            throw error("short \\u escape");
                        }
                        sb.append((char) Integer.parseInt(_text.substring(_pos, _pos + 4), 16));
                        _pos += 4;
                        break;
                    case '"':
                    case '\\':
                    case '/':
                        sb.append(c);
                        break;
                    default:
                        throw error("bad escape");
                }
            }
            return sb.toString();
        }

        Number readNumber() {
            int start = _pos;
            while (_pos < _text.length() && -1 != "+-0123456789.eE".indexOf(_text.charAt(_pos))) {
                _pos++;
            }
            String number = _text.substring(start, _pos);
            try {
                if (number.matches("-?\\d+")) {
                    return Long.valueOf(number);
                }
                return Double.valueOf(number);
            } catch (NumberFormatException ex) {
                _pos = start;
                throw error("unexpected value");
            }
        }
    }
}
