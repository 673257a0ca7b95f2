/*
 * Gson data holder for the transfer list: Gson fills each Transfer by its serialized names, and
 * absent keys read as null. A caller finds its transfer by matching id, then uses whichever of
 * fileId or folderId is non-null.
 */
package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The transfer/list reply. A finished transfer has file_id for a single file or folder_id for
 * several; both are null while it runs.
 */
public class PremiumizeTransferList {
    @SerializedName("transfers")
    private List<Transfer> transfers;

    public List<Transfer> getTransfers() { return transfers; }

    public static class Transfer {
        @SerializedName("id")
        private String id;

        @SerializedName("status")
        private String status;

        @SerializedName("file_id")
        private String fileId;

        @SerializedName("folder_id")
        private String folderId;

        public String getId() { return id; }
        public String getStatus() { return status; }
        public String getFileId() { return fileId; }
        public String getFolderId() { return folderId; }
    }
}
