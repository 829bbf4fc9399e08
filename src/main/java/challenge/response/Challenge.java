/*
 * Defines a runnable challenge that reports its kind, with an enum that maps short text codes to
 * challenge kinds.
 */
package challenge.response;

public interface Challenge {

    enum ChallengeType {

        CHALLENGE("appc"),
        SID("sid"),
        VID("vid"),
        BAKE("bake");

        private String value;

        ChallengeType(String value) {
            this.value = value;
        }

        /**
         * Scans every constant and compares ignoring case, so "SID" gives SID. Unknown or null
         * text matches nothing and throws IllegalArgumentException.
         */
        public static ChallengeType fromValue(String value) {

            for (ChallengeType constant : ChallengeType.values()) {
                if (constant.value.equalsIgnoreCase(value)) {
                    return constant;
                }
            }

            throw new IllegalArgumentException("No constant with text " + value + " found");
        }
    }

    void execute();
    ChallengeType getType();
}
