// Stand-in for the older IPC framework's provider-registry interface; the code calls none of its
// members.
package com.heytap.epona;

public interface IProviderRegistry {
}
