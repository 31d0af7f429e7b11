package com.ixvonex.extractor.dex.core.player.config

typealias ConfigStore = com.ixvonex.extractor.dex.config.ConfigStore
