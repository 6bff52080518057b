package app.api;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Each call builds and returns a new empty map.
 */
final class ClassMapFactory implements Callable<HashMap<Class, Object>> {
    @Override
    public HashMap<Class, Object> call() throws Exception {
        HashMap<Class, Object> map = new HashMap<>();
        return map;
    }
}
