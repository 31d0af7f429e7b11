/*
 * Adds nothing to IRequestParam; marks a history list request.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestHistoryListParam : IRequestParam
