/*
 * The only two request methods a HotFixRequest can carry: GET and POST.
 */
package com.ixvonex.extractor.base.http

enum class HotFixRequestMethod { GET, POST }
