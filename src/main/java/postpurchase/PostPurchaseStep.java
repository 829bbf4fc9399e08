/*
 * Names the response stages of a post-purchase sequence, plus an error state.
 */
package postpurchase;

public enum PostPurchaseStep {
    PostPurchaseInitializeResponse,

    PostPurchaseAuthorizationRequestResponse,

    PostPurchaseRenderOperationResponse,

    PostPurchaseError;
}
