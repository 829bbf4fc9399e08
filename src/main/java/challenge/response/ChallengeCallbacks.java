/*
 * Callback contract for receiving parsed challenges or an I/O error, with hooks that take the
 * failing JsonCallback to retry or handle it.
 */
package challenge.response;

import java.io.IOException;

interface ChallengeCallbacks {

    void onChallenges(Challenge[] challenges);
    void onError(IOException e);
    void retryOnFailure(IOException e, JsonCallback jsonCallback);
    void handleFailure(IOException e, JsonCallback jsonCallback);
}
