package com.renvivel.perfectlib;

/**
 * Consumes a Boolean result for the SKU id captured at creation. Non-Boolean input fails the cast.
 */
final class SkuUpdateErrorHandler implements Functions.IoConsumer {
	private final String id;

	private SkuUpdateErrorHandler(String id) {
		this.id = id;
	}

	public static Functions.IoConsumer create(String id) {
		return new SkuUpdateErrorHandler(id);
	}

	@Override
	public void consume(Object nresult) {
		SkuHandler.handleSkuUpdate(id, (Boolean) nresult);
	}
}
