-- Config of the push platform's stand-in XMPP server (Debian's prosody), started by Prosody.java, which fills in @PORT@ and @DIR@.
-- One host on a loopback port, no TLS, plain login, in-band registration of the clients' accounts, pubsub nodes.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@"
certificates = "@DIR@"
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping" }
modules_disabled = { "s2s" }
allow_registration = true
-- the platform's own account creates the nodes
admins = { "push@localhost" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { warn = "@DIR@/prosody.log" }

VirtualHost "localhost"

Component "pubsub.localhost" "pubsub"
