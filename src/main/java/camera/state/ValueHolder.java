/*
 * A mutable box for one int, read and written through its public field.
 */
package camera.state;

import com.renvivel.annotation.proguard.KeepPublicClassMemberNames;

@KeepPublicClassMemberNames
public class ValueHolder {
    public int value;
}
