package com.ixvonex.extractor.dex.service.report

typealias ErrorReporter = com.ixvonex.extractor.dex.core.report.ErrorReporter
