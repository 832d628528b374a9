#!/usr/bin/env bash
# Installs what is missing, then starts and seeds the Parse backend: PostgreSQL and parse-server,
# both on 127.0.0.1. Idempotent: what already runs is kept, and the seed is applied again.
# Tests that need other config values PUT /parse/config with this MASTER_KEY.
set -euo pipefail
cd "$(dirname "$0")"
export MASTER_KEY=fancykey-master PGPORT=5433 PARSE_SERVER_LOGS_FOLDER=null
PGDATA=/var/lib/postgresql/fancykey
URL=http://127.0.0.1:1337/parse

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y postgresql || { apt-get update && apt-get install -y postgresql; }
fi
[ -d node_modules ] || npm ci --no-audit --no-fund

# Our own cluster, run as user postgres (the Debian service cannot be started here).
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
pg() { (cd /tmp && runuser -u postgres -- "$BIN/$1" "${@:2}"); }
if ! pg pg_ctl status -D $PGDATA >/dev/null 2>&1; then
  [ -f $PGDATA/PG_VERSION ] || pg initdb -D $PGDATA -A trust -U postgres >/dev/null
  pg pg_ctl start -w -D $PGDATA -l $PGDATA/log -o "-p $PGPORT -k /tmp -c listen_addresses=127.0.0.1"
  pg createdb -h 127.0.0.1 -p $PGPORT fancykey 2>/dev/null || true
fi

if ! curl -sf $URL/health >/dev/null; then
  setsid nohup node index.js >/tmp/fancykey-parse.log 2>&1 </dev/null &
  for i in $(seq 60); do curl -sf $URL/health >/dev/null && break; sleep 1; done
  curl -sf $URL/health >/dev/null || { tail -20 /tmp/fancykey-parse.log; exit 1; }
fi

parse() { curl -sf -H "X-Parse-Application-Id: fancykey" -H "X-Parse-Master-Key: $MASTER_KEY" \
  -H "Content-Type: application/json" "$@"; echo; }
# One banner row per image, once; the app leaves out the one named after its own package.
if [[ $(parse "$URL/classes/android_slave?limit=1") == *'"results":[]'* ]]; then
  reqs=$(for f in banners/*.png; do printf '{"method":"POST","path":"/parse/classes/android_slave",'
    printf '"body":{"image_url":"http://127.0.0.1:1337/%s"}},' "$f"; done)
  parse -X POST -d "{\"requests\":[${reqs%,}]}" $URL/batch >/dev/null
fi
parse -X PUT -d '{"params":{"useSlave":false,"defaultNativeAdInSlaveShow":true}}' $URL/config
