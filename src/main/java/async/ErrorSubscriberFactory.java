package async;

import functions.Actions;
import subscribers.CallbackSubscriber;

public final class ErrorSubscriberFactory {

    /**
     * Each call builds a new subscriber that shares ErrorConsumers.onErrorConsumer.
     */
    public static CallbackSubscriber create() {
        return new CallbackSubscriber(ErrorConsumers.onErrorConsumer, Actions.EMPTY_ACTION);
    }
}
