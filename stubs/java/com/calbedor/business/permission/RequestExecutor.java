// Stand-in for the host's permission library (not rebuilt): goes on with or cancels a pending request.
package com.calbedor.business.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
