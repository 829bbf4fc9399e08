// Stand-in for the 3-D Secure library's configuration (the library is not served here; its names
// are obfuscated): the setters that com/lanletix/CardinalBridge calls. The stand-in keeps the
// values; none of them changes what it answers.
package t3;

import org.json.JSONArray;

import s3.a_2;
import s3.c_2;

/**
 * The settings that the 3-D Secure service is configured with.
 */
public class b_2 {
    private a_2 environment;
    private int p;
    private int l;
    private JSONArray uiTypes;
    private c_2 renderType;
    private boolean n;
    private c4.f_2 uiCustomization;

    public void m(a_2 environment) {
        this.environment = environment;
    }

    public void p(int value) {
        this.p = value;
    }

    public void l(int value) {
        this.l = value;
    }

    public void o(JSONArray uiTypes) {
        this.uiTypes = uiTypes;
    }

    public void r(c_2 renderType) {
        this.renderType = renderType;
    }

    public void n(boolean value) {
        this.n = value;
    }

    public void q(c4.f_2 uiCustomization) {
        this.uiCustomization = uiCustomization;
    }
}
