package com.ixvonex.extractor.dex.service.youtube.search.associate

// the "search.associate" executor under the name SearchAssociateParser imports
typealias AssociateExecutor = com.ixvonex.extractor.dex.service.request.search.associate.SearchAssociateRequest
