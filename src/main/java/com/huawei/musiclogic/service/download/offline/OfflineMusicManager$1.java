package com.huawei.musiclogic.service.download.offline;
