package com.calvinor.android.sync.batch

import android.content.ContentProviderOperation
import android.content.ContentResolver
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.provider.converters.ProviderOperations
import com.calvinor.android.provider.tables.CustomersTable

/**
 * Writes the customer (organization) of a response into the customers table: inserted when its id
 * is not stored yet, updated otherwise.
 */
class CustomerBatchUpdate(resolver: ContentResolver) : BaseBatchUpdate<ApiCustomerResponse>(resolver) {

    override fun buildOperations(response: ApiCustomerResponse): List<ContentProviderOperation> {
        val customer = response.customer
        val stored = resolver.query(CustomersTable.uriForId(customer.id), arrayOf("customer_id"), null, null, null)
            .use { CursorUtils.moveToFirst(it) }
        val operation = if (stored) ProviderOperations.CUSTOMER_UPDATE else ProviderOperations.CUSTOMER_INSERT
        return listOf(operation.apply(customer))
    }
}
