/*
 * Result type of requestSubscriptionList; declares no members of its own.
 */
package com.ixvonex.extractor.base.ytb.model

interface ISubscriptionList
