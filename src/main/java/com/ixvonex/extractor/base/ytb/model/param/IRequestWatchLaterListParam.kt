/*
 * Adds nothing to IRequestParam; marks a watch-later list request.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestWatchLaterListParam : IRequestParam
