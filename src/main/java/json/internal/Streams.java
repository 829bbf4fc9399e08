/*
 * Bridges Gson's stream API and Appendable output. parse reads one JsonElement and turns reader
 * failures into Gson's unchecked exceptions. write2 serialises an element through the same
 * JSON_ELEMENT adapter, and asWriter lets any Appendable act as a Writer.
 */
package json.internal;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import com.google.gson.stream.MalformedJsonException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

public final class Streams {
  public static Writer asWriter(Appendable appendable) {
    return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
  }

  public static JsonElement parse(JsonReader reader) {
    boolean lenient = false;
    try {
      reader.peek();
      // Set once peek has seen a first token, so a later EOFException means a truncated document
      // and becomes a syntax error.
      lenient = true;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // End of input before the first token yields the null value.
      if (lenient) {
        throw new JsonSyntaxException(e);
      }
      return JsonNull.INSTANCE;
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public static void write2(JsonElement cusinfo, JsonWriter jsonWriter) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(jsonWriter, cusinfo);
  }

  private static final class AppendableWriter extends Writer {
    private final Appendable appendable;
    private final AppendableCharSequence charSequence = new AppendableCharSequence();

    AppendableWriter(Appendable appendable2) {
      this.appendable = appendable2;
    }

    public void write(char[] chArr, int i, int i2) throws IOException {
      // The shared sequence is pointed at the caller's array rather than copying it. append gets
      // start i and end i + i2 because Writer passes a length but Appendable takes an end index.
      this.charSequence.chars = chArr;
      this.appendable.append(this.charSequence, i, i2 + i);
    }

    public void write(int i) throws IOException {
      this.appendable.append((char) i);
    }

    /**
     * close and flush do nothing, so the wrapped Appendable stays open.
     */
    public void close() {
    }

    public void flush() {
    }

    static class AppendableCharSequence implements CharSequence {
      char[] chars;

      AppendableCharSequence() {
      }

      public char charAt(int i) {
        return this.chars[i];
      }

      public int length() {
        // Returns the whole array's length, not the written range; the start and end passed to
        // append bound what is read.
        return this.chars.length;
      }

      public CharSequence subSequence(int i, int i2) {
        return new String(this.chars, i, i2 - i);
      }
    }
  }
}
