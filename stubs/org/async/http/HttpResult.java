/*
 * Stands for HttpResult of the outside org.async library (no registry serves it): a small working
 * replacement. The answer of an HttpRequestTask: status code, headers (name -> String[] of values,
 * names matched without regard to case as HTTP wants) and the body as a ByteContent.
 */
package org.async.http;

import java.util.Hashtable;

public class HttpResult {
    public int code;
    public Hashtable headers = new Headers();
    public Object body;

    private static class Headers extends Hashtable {
        @Override
        public synchronized Object get(Object key) {
            Object found = findKey(key);
            return super.get(found == null ? key : found);
        }

        @Override
        public synchronized boolean containsKey(Object key) {
            return findKey(key) != null;
        }

        private Object findKey(Object key) {
            for (Object name : keySet()) {
                if (name.equals(key) || (key instanceof String && ((String) name).equalsIgnoreCase((String) key))) {
                    return name;
                }
            }
            return null;
        }
    }
}
