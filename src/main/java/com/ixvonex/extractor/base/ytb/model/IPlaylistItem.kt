/*
 * Member-less playlist entry type that marks itself as an IBaseItem.
 */
package com.ixvonex.extractor.base.ytb.model

interface IPlaylistItem : IBaseItem
