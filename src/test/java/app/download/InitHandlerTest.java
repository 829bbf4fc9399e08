package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvivel.perfectlib.SdkTestSupport;
import com.renvivel.perfectlib.exceptions.AuthorizationExpiredException;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.exceptions.IpAddressRetrictedException;
import com.renvivel.perfectlib.exceptions.UnknownPackageNameException;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer codes of the init request and the exceptions InitHandler maps them to. */
@RunWith(RobolectricTestRunner.class)
public class InitHandlerTest {

    @Before
    public void setUp() {
        // InitHandler reads the SDK's config when it is first loaded: the SDK's runtime must know
        // the application by then, as after PerfectLib.init.
        SdkTestSupport.freshProcess();
    }

    @Test
    public void eachRefusalCodeMapsToItsException() {
        assertEquals(UnknownPackageNameException.class, refusal(601).getClass());
        assertEquals(IpAddressRetrictedException.class, refusal(602).getClass());
        assertEquals(AuthorizationExpiredException.class, refusal(603).getClass());
        Throwable other = refusal(604);
        assertEquals(AuthorizationFailedException.class, other.getClass());
        assertEquals(604, ((AuthorizationFailedException) other).getStatusCode());
        assertEquals(600, ((AuthorizationFailedException) refusal(600)).getStatusCode());
        // 400 to 599 are HTTP failures, not refusals.
        assertTrue(refusal(503) instanceof IOException);
        InitHandler.checkResponseCode(200);
    }

    private static Throwable refusal(int code) {
        try {
            InitHandler.checkResponseCode(code);
        } catch (Throwable t) {
            return t;
        }
        fail("code " + code + " passed");
        return null;
    }
}
