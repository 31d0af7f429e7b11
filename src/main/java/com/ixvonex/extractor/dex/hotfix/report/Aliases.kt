package com.ixvonex.extractor.dex.hotfix.report

typealias ErrorReporter = com.ixvonex.extractor.dex.core.report.ErrorReporter
