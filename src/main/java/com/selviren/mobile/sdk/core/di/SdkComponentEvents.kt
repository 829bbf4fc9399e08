package com.selviren.mobile.sdk.core.di

import analytics.AnalyticsReporter
import analytics2.AnalyticsEvent
import logging.logMessage
import app.analytics.AnalyticsEvent as Event

/**
 * Builds the event of a known kind, attributed to the given component.
 */
fun createEvent(component: SdkComponent?, event: Event): AnalyticsEvent.Builder =
    AnalyticsEvent.info(component, event.eventName)

/**
 * An error event is named after its category and carries the message in its error payload.
 */
fun createErrorEvent(component: SdkComponent?, name: String, message: String): AnalyticsEvent.Builder =
    AnalyticsEvent.error(component, name).withError(name, message)

/**
 * Hands the event to the component's analytics manager. Without a component or a manager, the
 * reporter that needs no component takes it.
 */
fun sendEvent(component: SdkComponent?, builder: AnalyticsEvent.Builder) {
    val analyticsManager = component?.analyticsManager
    if (analyticsManager != null) {
        analyticsManager.send(builder)
    } else {
        AnalyticsReporter.report(builder)
    }
}

fun SdkComponent.analyticsEvent(event: Event): AnalyticsEvent.Builder = createEvent(this, event)

@JvmName("createComponentEvent")
fun SdkComponent.createEvent(event: Event): AnalyticsEvent.Builder = createEvent(this, event)

fun SdkComponent.errorEvent(category: String, name: String): AnalyticsEvent.Builder =
    createErrorEvent(this, category, name)

fun SdkComponent.createMessage(name: String, message: String): AnalyticsEvent.Builder =
    createErrorEvent(this, name, message)

@JvmName("sendComponentEvent")
fun SdkComponent.sendEvent(builder: AnalyticsEvent.Builder) = sendEvent(this, builder)

fun SdkComponent?.buildAnalyticsEvent(event: Event): AnalyticsEvent.Builder = createEvent(this, event)

fun SdkComponent?.buildLogEvent(key: String, message: String): AnalyticsEvent.Builder =
    logMessage(this, key, message)

fun SdkComponent?.sendAnalyticsEvent(builder: AnalyticsEvent.Builder) = sendEvent(this, builder)

@JvmName("createComponentAnalyticsEvent")
fun SdkComponent.createAnalyticsEvent(event: Event): AnalyticsEvent.Builder = createEvent(this, event)

/**
 * An event that a component sends under a name of its own, with a message: an error event.
 */
@JvmName("createNamedEvent")
fun SdkComponent.createEvent(name: String, message: String): AnalyticsEvent.Builder =
    createErrorEvent(this, name, message)

@JvmName("createComponentErrorEvent")
fun SdkComponent.createErrorEvent(name: String, message: String): AnalyticsEvent.Builder =
    createErrorEvent(this, name, message)

fun SdkComponent.generalEvent(name: String, message: String): AnalyticsEvent.Builder =
    createErrorEvent(this, name, message)
