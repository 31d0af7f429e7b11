package com.ixvonex.extractor.base.ytb.model.param

interface IRequestVideoPlaylistParam : IRequestParam
