/*
 * Member-less result type of requestNotifyCommentList in the request facade.
 */
package com.ixvonex.extractor.base.ytb.model.notification

interface INotificationComments
