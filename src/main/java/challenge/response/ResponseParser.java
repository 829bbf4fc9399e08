/*
 * Turns a raw response string into a PXResponse by parsing it as JSON into ChallengeData, then
 * choosing a response class from its action.
 */
package challenge.response;

import com.perimeterx.msdk.PXResponse;
import com.perimeterx.msdk.internal.enforcers.c_2;
import com.perimeterx.msdk.internal.enforcers.d_2;
import com.perimeterx.msdk.internal.enforcers.e_2;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {

    PXResponse parse(String response) {
        ChallengeData challengeData;

        try {
            challengeData = ChallengeData.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            // Unparseable JSON yields the same e_2 result as an unknown action.
            return new e_2();
        }
        // Action "block" gives c_2; "captcha" and "challenge" both give d_2, built with the parsed
        // data.
        switch (challengeData.getAction()) {
            case "block":
                return new c_2(challengeData);
            case "captcha":
            case "challenge":
                return new d_2(challengeData);
            default:
                return new e_2();
        }
    }
}
