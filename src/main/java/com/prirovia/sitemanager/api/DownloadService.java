package com.prirovia.sitemanager.api;

import c.ad;

import com.prirovia.sitemanager.model.TaskDownloadBody;
import com.prirovia.sitemanager.model.TransactionDownloadBody;

import e.b.o;
import e.b_2;

public interface DownloadService {

    @o(a = "/utils/transaction")
    b_2<ad> fetchTransactions(@e.b.a_2 TransactionDownloadBody body);

    @o(a = "/utils/task")
    b_2<ad> fetchTask(@e.b.a_2 TaskDownloadBody body);
}
