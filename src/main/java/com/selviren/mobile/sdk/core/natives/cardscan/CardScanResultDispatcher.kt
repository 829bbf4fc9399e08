/*
 * Holds one process-wide instance that passes each published card scan result, or null, to every
 * registered observer in the order they were added. Observers stay held until clearObservers is
 * called. The last result is stored, but it is not sent to observers added later. getInstance
 * creates the instance lazily, and only the creation step is synchronized.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

class CardScanResultDispatcher {

    private val observers: ArrayList<CardScanObserver> = ArrayList()
    private var lastResult: CreditCardDetails? = null

    private fun notifyObservers() {
        observers.forEach { it.onCardScanResult(this.lastResult) }
    }

    fun publishResult(creditCard: CreditCardDetails?) {
        lastResult = creditCard
        notifyObservers()
    }

    fun addObserver(observer: CardScanObserver) {
        // Duplicates are found by equals, so an observer added twice is still notified once per
        // publish.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun clearObservers() {
        observers.clear()
    }

    companion object {

        private var instance: CardScanResultDispatcher? = null

        @Synchronized
        private fun createInstanceIfAbsent() {
            if (instance == null) {
                instance = CardScanResultDispatcher()
            }
        }

        @JvmStatic
        fun getInstance(): CardScanResultDispatcher {
            if (instance == null) {
                createInstanceIfAbsent()
            }

            return instance!!
        }
    }
}
