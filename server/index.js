// The app's Parse backend: parse-server on 127.0.0.1:1337/parse over PostgreSQL, and the banner
// images on /banners. Started (and seeded) by start.sh, which sets MASTER_KEY and PGPORT.
const express = require('express');
const { ParseServer } = require('parse-server');

const api = new ParseServer({
  appId: 'fancykey',
  masterKey: process.env.MASTER_KEY,
  databaseURI: `postgres://postgres@127.0.0.1:${process.env.PGPORT}/fancykey`,
  serverURL: 'http://127.0.0.1:1337/parse',
});

const app = express();
app.use('/banners', express.static(`${__dirname}/banners`));
api.start().then(() => {
  app.use('/parse', api.app);
  app.listen(1337, '127.0.0.1');
});
