/*
 * Abstract hook offering one shared static instance slot and a write operation that takes a
 * JsonReader.
 */
package json.internal;

import java.io.IOException;
import com.google.gson.stream.JsonReader;

public abstract class TypeAdapterHolder {
  public static TypeAdapterHolder instance;

  public abstract void write(JsonReader jsonReader) throws IOException;
}
