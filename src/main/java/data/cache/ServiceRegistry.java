/*
 * Holds a string-keyed map of c_2 instances next to the b_2 provider passed to the constructor,
 * both exposed as public final fields.
 */
package data.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import n9.c_2;

import pa.b_2;

public class ServiceRegistry {
    public final Map<String, c_2> services = new HashMap<>();
    public final b_2<q9.a_2> provider;

    public ServiceRegistry(Context context, b_2<q9.a_2> provider) {
        this.provider = provider;
    }
}
