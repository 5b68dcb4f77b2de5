/*
 * Reads a JSON object into a z9.m_2. d() parses the keys baseAddress, size, name and uuid. e()
 * supplies an array holding one new k5.c_2, and g() delegates to c5.l_2.a with this instance. The
 * four shared instances differ only in kind, which b() uses to choose which static field to read.
 */
package app.media;

import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import app.ui.ValidationFragment;

import ir.selsavio.app.services.FCMService;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class MetadataJsonAdapter implements c5.m_2, aa.a_2.a_3, vc.b_2 {
    /**
     * Shared instances for kinds 1 to 4. Only kind 3 changes which field b() reads.
     */
    public static final MetadataJsonAdapter TYPE_ONE = new MetadataJsonAdapter(1);
    public static final MetadataJsonAdapter TYPE_THREE = new MetadataJsonAdapter(3);
    public static final MetadataJsonAdapter TYPE_TWO = new MetadataJsonAdapter(2);
    public static final MetadataJsonAdapter TYPE_FOUR = new MetadataJsonAdapter(4);

    public final int kind;

    @Override
    public Object d(JsonReader jsonReader)
            throws IOException {
        ja.a_2 options = aa.a_2.a;
        Long baseAddress = null;
        Long size = null;
        String name = null;

        String uuid = null;

        // Consumes exactly one object. Keys may come in any order, unknown keys are skipped by
        // skipValue(), and a repeated key overwrites the earlier value.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String str = jsonReader.nextName();
            Objects.requireNonNull(str);
            str.hashCode();
            switch (str) {
                case "baseAddress":
                    baseAddress = jsonReader.nextLong();
                    continue;
                case "size":
                    size = jsonReader.nextLong();
                    continue;
                case "name":
                    name = jsonReader.nextString();
                    Objects.requireNonNull(name, "Null name");
                    continue;
                case "uuid":
                    // The uuid text is Base64 with NO_WRAP, and the decoded bytes become a String
                    // in the charset z9.v_2.a. The key is optional, so uuid stays null when it is
                    // absent.
                    byte[] data = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                    uuid = new String(data, z9.v_2.a);
                    continue;
            }
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        // The name of each absent required key, with a leading space, is passed to e.e_2.a. A
        // non-empty result aborts with IllegalStateException. A missing uuid is not an error.
        String missing = ((baseAddress == null) ? " baseAddress" : "");
        if (size == null) {
            missing = e.e_2.a(missing, " size");
        }
        if (name == null) {
            missing = e.e_2.a(missing, " name");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException(e.e_2.a("Missing required properties:", missing));
        }
        // Reached only when all three required values are set. The fifth argument is always null.
        return new z9.m_2(baseAddress, size, name, uuid, null);
    }

    @Override
    public c5.i_2[] e() {
        return (new c5.i_2[]{ new k5.c_2() });
    }

    public MetadataJsonAdapter(int i) {
        this.kind = i;
    }

    @Override
    public void b() {
        // Reads a static field of the owning class; the value itself is not used.
        switch (kind) {
            case 3: {
                int value = ValidationFragment.ZERO;
            } break;
            default: {
                int value = FCMService.j;
            } break;
        }
    }

    @Override
    public c5.i_2[] g(Uri uri, Map map) {
        return c5.l_2.a(this, uri, map);
    }
}
